/*
 * Holds the single HTTP client for the payment server, posts form data to it and reads back a JSON
 * reply. init must run first: it picks the sandbox or live host from AppConfig, builds the two
 * reusable POST targets and the user agent, and sets timeouts. sendUnsecured and sendSecured put
 * their identifying headers on those shared POST objects and pass them to sendPost. sendPost turns
 * a nonzero ResponseStatus, or a network or JSON failure, into a TaskException that is thrown
 * unchecked. fetchBitmap and loadImage download images, returning null or a bundled fallback when
 * the download fails.
 */
package com.elnerio.android.lib.payment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.CheckoutActivity;
import com.elnerio.android.lib.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public final class ZoozServerClient
{
	/**
	 * Created on the first getInstance call; its fields stay null until init runs.
	 */
	private static ZoozServerClient instance;
	private String serverUrl;
	private HttpClient httpClient;
	/**
	 * Reused for every unsecured call, so headers set by one call remain on the object for the
	 * next.
	 */
	private HttpPost post;
	private HttpPost securedPost;
	private String packageName;
	private String userAgent;

	private ZoozServerClient()
	{
		super();
	}

	public static Bitmap fetchBitmap(String url)
	{
		Bitmap bitmap = null;
		InputStream in = null;
		HttpURLConnection connection = null;
		
		try
		{
			// Download bitmap
			URL urlConnection = new URL(url);

			connection = (HttpURLConnection) urlConnection.openConnection();
			connection.setDoInput(true);
			connection.connect();
			in = connection.getInputStream();
			bitmap = BitmapFactory.decodeStream(in);
		}
		catch (Exception e)
		{
			// Any failure is only logged, including a bad URL or a stream that cannot be decoded,
			// and bitmap stays null.
			Log.w(CheckoutActivity.TAG, "Error to get image. " + e.getMessage());
		}
		finally
		{
			// The stream and connection are released on every path; a failure while closing is
			// ignored.
			if (in != null)
			{
				try
				{
					in.close();
				}
				catch (IOException e)
				{
				}
			}

			if (connection != null)
			{
				connection.disconnect();
			}
		}
		
		return bitmap;
	}
	
	public static ZoozServerClient getInstance()
	{
		if (instance == null)
		{
			instance = new ZoozServerClient();
		}
		return instance;
	}

	@SuppressWarnings("unchecked")
	private JSONObject sendPost(List postData, HttpPost post)
	{
		Log.d(CheckoutActivity.TAG, "Post to payment server...");

		JSONObject root = null;
		
		try
		{
			try
			{
				// Every request asks for a JSON reply and carries the user agent built in init.
				post.setHeader("ZooZResponseType", "JSon");
				post.setHeader("User-Agent", userAgent);
				// postData must hold NameValuePair entries, which is why unchecked warnings are
				// suppressed. They are sent form-encoded as UTF-8.
				post.setEntity(new UrlEncodedFormEntity(postData, "UTF-8"));
	            HttpResponse response = httpClient.execute(post);
	            String entityAsString = EntityUtils.toString(response.getEntity());
	            root = new JSONObject(entityAsString);
	            // ResponseStatus must be an Integer, and 0 means success. For example, status 3
	            // with a ResponseObject whose errorMessage is "Declined" throws
	            // TaskException("Declined").
	            if(0 != ((Integer)root.get("ResponseStatus")))
				{
					String message = null;
					if(0 != ((Integer)root.get("ResponseStatus")))
					{
						JSONObject jsonObject = (JSONObject) root.get("ResponseObject");
						message = (String) jsonObject.get("errorMessage");
					}
	             	throw new TaskException(message);
				}
			}
			catch (UnsupportedEncodingException e)
			{
			}
			catch (JSONException e)
			{
				// A reply that is not JSON, or that lacks ResponseStatus, ResponseObject or
				// errorMessage where they are read, ends here with the general error text.
				throw new TaskException(ResourceUtil.getString(R.string.server_general_error));
			}
			catch (ParseException e)
			{
	            Log.e(CheckoutActivity.TAG, ResourceUtil.getString(R.string.server_api_error), e);
	            throw new TaskException(ResourceUtil.getString(R.string.server_api_error)+e.getMessage());
			}
	        catch (IOException e)
	        {
	            // Network failures become the network error message, including the connect and
	            // read timeouts set in init; the cause is only logged.
	            Log.e(CheckoutActivity.TAG, ResourceUtil.getString(R.string.server_api_error), e);
	            throw new TaskException(ResourceUtil.getString(R.string.server_network_error));
	        }
		}
		catch (TaskException e)
		{
			// The checked exception is passed on to callers without being declared
			throw rethrow(e);
		}

		// Returns the parsed reply once ResponseStatus was 0.
		return root;
	}
	
	public final Bitmap loadImage(String path, int resource)
	{
		// The path is appended to the host chosen in init; a null from fetchBitmap falls back to
		// the bundled resource.
		String imageUrl = serverUrl + "/mobile/ImageServlet" + path;
		Bitmap icon = fetchBitmap(imageUrl);

		if (icon == null)
		{
			Log.w(CheckoutActivity.TAG, "Cannot get image from server use default icon.");
			icon = ResourceUtil.getBitmap(resource);
		}
		
		return icon;
	}

	public final JSONObject sendUnsecured(List data)
	{
		// The app key is read from AppConfig on each call, so a changed key applies to the next
		// request.
		post.setHeader("ZooZUniqueID", packageName);
		post.setHeader("ZooZAppKey", AppConfig.getInstance().getString("APP_KEY"));
		return sendPost(data, post);
	}

	public final JSONObject sendSecured(List data, String appKey, String udid)
	{
		// The caller supplies the app key and device id; these headers stay on securedPost for
		// later calls.
		securedPost.setHeader("ZooZUDID", udid);
		securedPost.setHeader("ZooZUniqueID", packageName);
		securedPost.setHeader("ZooZAppKey", appKey);
		return sendPost(data, securedPost);
	}

	public final void init(Activity activity)
	{
		this.serverUrl = "https://app.payments.example";
		// The IS_SANDBOX flag must be set in AppConfig before init, because the host chosen here
		// is used for every endpoint built below and for getHelpUrl.
		if(AppConfig.getInstance().getBoolean("IS_SANDBOX"))
			this.serverUrl = "https://sandbox.payments.example";
		
		this.packageName = activity.getPackageName();
		Log.d(CheckoutActivity.TAG, "Host: " + serverUrl);
		// Identifies the library, the host app's package, the device model and the Android API
		// level.
		this.userAgent = "PaymentSDK/1.4.4.6/" + packageName + " (" + Build.MODEL + "; Android/" + Build.VERSION.SDK_INT + ")";
		securedPost = new HttpPost(serverUrl + "/mobile/LibrarySecuredServlet");
		post = new HttpPost(serverUrl + "/mobile/LibraryServlet");
		HttpParams httpParams = new BasicHttpParams();
		// Values are in milliseconds: 40 seconds to connect and 60 seconds waiting for data.
		HttpConnectionParams.setConnectionTimeout(httpParams, 40000);
		HttpConnectionParams.setSoTimeout(httpParams, 60000);
		httpClient = new DefaultHttpClient(httpParams);
	}
	
	public final String getHelpUrl()
	{
		return serverUrl + "/mobile/about.html";
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		// The cast is unchecked and T is erased, so the argument is thrown unchanged. At the call
		// site T is inferred as RuntimeException, which lets sendPost pass on TaskException
		// without declaring it. The RuntimeException return type exists only so callers can write
		// throw rethrow(e).
		throw (T) thrown;
	}
}
