/*
 * Feedback form that sends the subject, email, a device description and an optional log file to a
 * feedback URL through a POST request. Results come back as integer codes through the inherited
 * onMessage hook. That hook forwards them to a handler tied to the activity's thread. The handler
 * shows a success or failure toast, and closes the screen on success.
 */
package com.cloud.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.cloud.api.PostRequest;
import com.cloud.global.DorraRixApplication;
import com.cloud.tv.R;
import com.cloud.util.ApiUrls;
import com.cloud.util.DeviceInfo;
import com.dorrarix.sdk.DorraRixCore;
import com.dorrarix.sdk.http.RequestParams;
import com.dorrarix.sdk.utils.Logger;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Locale;

public class FeedBackActivity extends AbsActivity {

	String extraInfo;
	String email;
	EditText subjectEdit;
	EditText textEdit;
	EditText emailEdit;
	private Button submitButton;

	/**
	 * Holds the activity weakly so a pending message does not keep a finished activity alive. Once
	 * the activity is collected, messages are ignored.
	 */
	final static class ResultHandler extends Handler {
		WeakReference<FeedBackActivity> activityRef;

		ResultHandler(final FeedBackActivity activity) {
			activityRef = new WeakReference<FeedBackActivity>(activity);
		}

		@Override
		public final void handleMessage(final Message msg) {
			final FeedBackActivity activity = activityRef.get();
			if (activity == null) {
				super.handleMessage(msg);
				return;
			}
			switch (msg.what) {
			// Code 664 shows the success toast and closes the form; 665 shows the failure toast
			// and leaves the form open for a retry. Other codes do nothing.
			case 664:
				Toast.makeText(activity, R.string.feedback_success, Toast.LENGTH_SHORT).show();
				activity.finish();
				break;
			case 665:
				Toast.makeText(activity, R.string.feedback_failed, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}

			super.handleMessage(msg);
		}
	}

	/**
	 * Created during construction on the main thread, so it is bound to the main looper and its
	 * toasts run on the UI thread.
	 */
	ResultHandler handler = new ResultHandler(this);

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		subjectEdit = (EditText) findViewById(R.id.subject);
		textEdit = (EditText) findViewById(R.id.text);
		emailEdit = (EditText) findViewById(R.id.email);
		submitButton = (Button) findViewById(R.id.submit);
		submitButton.setOnClickListener(new FeedBackSubmitListener(this));
	}

	static void submitFeedback(final FeedBackActivity activity) {
		final RequestParams params = new RequestParams();
		// Only the subject field is read from the UI. The email parameter comes from the email
		// field, not from emailEdit, and textEdit is not sent.
		params.put("subject", activity.subjectEdit.getText().toString());
		params.put("email", activity.email);
		final StringBuilder description = new StringBuilder("/**** Device Description: ")
				.append(DeviceInfo.getDeviceInfo());
		final Locale locale = Locale.getDefault();
		String language;
		// The language falls back to "en" when there is no default locale or no language code.
		if (locale != null) {
			final String localeLanguage = locale.getLanguage();
			Logger.i("getLocale " + localeLanguage);
			if (localeLanguage != null) {
				language = localeLanguage.toLowerCase();
			} else {
				language = "en";
			}
		} else {
			language = "en";
		}
		params.put("description", description.append(' ').append(language).append(' ').append(Build.VERSION.RELEASE).append(" ****/")
				.append(activity.extraInfo).toString());
		params.put("version", DorraRixCore.getVersionName());
		try {
			DorraRixApplication.getInstance();
			// String.valueOf turns a null log directory into the text "null", so the path is still
			// built. Any exception while attaching the file is logged and the request goes out
			// without it.
			final String logDir = String.valueOf(DorraRixApplication.getLogDir());
			final String logPath = new StringBuilder(logDir).append(File.separator).append("forcetv_iptv.txt")
					.toString();
			params.put("debug_file", new File(logPath));
		} catch (final Exception e) {
			Logger.e("DorraRix/FeedBackActivity", "no log file");
		}
		final String url = ApiUrls.getFeedbackUrl();
		// The activity is passed to the request.
		new PostRequest(activity, url, params, "post").execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public final void onMessage(final int what) {
		final Message msg = new Message();
		msg.what = what;
		handler.sendMessage(msg);
	}
}
