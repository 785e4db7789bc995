/*
 * Turns the meta answer into a MetaBean with three parts. Channels are sorted into DIY, free and
 * premium lists. The "epg" object becomes the app config. Each package becomes a PackageBean.
 * Required keys are read with get*, so any missing one throws before the listener hears anything;
 * the handler turns that into onFailure.
 */
package com.dorrarix.sdk.request;

import com.dorrarix.sdk.apiListener.MetaListener;
import com.dorrarix.sdk.bean.AppConfigBean;
import com.dorrarix.sdk.bean.ChannelBean;
import com.dorrarix.sdk.bean.MetaBean;
import com.dorrarix.sdk.bean.PackageBean;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device's meta: channels, app config ("epg"), packages and the notice.
 */
public final class MetaRequest extends BeanApiRequest {
	/**
	 * Channel logos are files under the media host.
	 */
	private static final String MEDIA_URL = "http://files.mediahost.example/media/";

	public MetaRequest(String theUrl, MetaListener theListener) {
		super(theUrl, theListener);
	}

	@Override
	protected final void deliver(int statusCode, Header[] headers, JSONObject response) throws JSONException {
		MetaBean meta = new MetaBean();
		JSONArray channels = response.getJSONArray("channels");
		for (int i = 0; i < channels.length(); i++) {
			JSONObject c = channels.getJSONObject(i);
			ChannelBean channel = new ChannelBean();
			channel.setChannelId(c.getInt("id"));
			channel.setOfficalId(c.getInt("s_id"));
			channel.setStid(c.getString("stid"));
			channel.setName(c.getString("name"));
			// The logo field is a path relative to MEDIA_URL.
			channel.setLogoUrl(MEDIA_URL + c.getString("logo__image"));
			channel.setLanguage(c.getString("language"));
			channel.setCountry(c.getString("country"));
			channel.setCategory(c.getString("category__name"));
			// A missing package_id counts as 0, which puts the channel in the free list unless it
			// is DIY.
			channel.setPackageId(c.optInt("package_id", 0));
			channel.setFav(c.getBoolean("fav"));
			channel.setRating(c.getInt("rating"));
			channel.setDiy(c.getBoolean("is_diy"));
			// DIY channels first, then free ones (no package), the rest are premium.
			if (channel.isDiy()) {
				meta.getDiyChannelBeans().add(channel);
			} else if (channel.getPackageId() == 0) {
				meta.getFreeChannelBeans().add(channel);
			} else {
				meta.getPremiumChannelBeans().add(channel);
			}
		}

		// The app config comes from the object named "epg".
		JSONObject epg = response.getJSONObject("epg");
		AppConfigBean config = new AppConfigBean();
		config.setID(epg.getInt("operator_id"));
		config.setLogo(epg.getString("logo"));
		config.setProductName(epg.getString("name"));
		config.setServiceName(epg.getString("sname"));
		config.setLanguage(epg.getString("language"));
		config.setWebUrl(epg.getString("url"));
		config.setContact(epg.getString("contact"));
		config.setDescription(epg.optString("description", ""));
		config.setEntrust(epg.getBoolean("entrust"));
		// The payment fields are optional and stay null when absent.
		config.setPaypalAppId(epg.optString("paypal_app_id", null));
		config.setPaypalReceiverEmail(epg.optString("paypal_receiver_email", null));
		config.setAlipayPartner(epg.optString("alipay_partner", null));
		config.setAlipayRsaKey(epg.optString("alipay_api_rsa_private", null));
		config.setShowFree(epg.getBoolean("show_free"));
		config.setShowMarket(epg.getBoolean("show_market"));
		config.setShowDIY(epg.optBoolean("show_diy", false));
		meta.setAppConfig(config);

		JSONArray packages = response.getJSONArray("packages");
		for (int i = 0; i < packages.length(); i++) {
			JSONObject p = packages.getJSONObject(i);
			PackageBean bean = new PackageBean();
			bean.setId(p.getInt("id"));
			bean.setName(p.getString("name"));
			bean.setDescription(p.getString("description"));
			bean.setLanguage(p.getString("language"));
			bean.setExpirationDate(p.getString("expiration_date"));
			bean.setExpirationDay(p.getInt("expiration_day"));
			bean.setPrice(p.getDouble("price"));
			bean.setThreePrice(p.getDouble("quarter_price"));
			bean.setSixPrice(p.getDouble("half_price"));
			bean.setTwelvePrice(p.getDouble("year_price"));
			bean.setIsFreeUser(p.getBoolean("is_free_user"));
			bean.setShow_in_market(p.optBoolean("show_in_market", false));
			bean.setCommentCount(p.getInt("comment_count"));
			bean.setCommentRating(p.getDouble("comment_rating"));
			meta.getPackageBeans().add(bean);
		}

		MetaListener metaListener = (MetaListener) listener;
		// The notice is optional; it is handed on before the meta.
		JSONObject notice = response.optJSONObject("notice");
		// A notice with a null notice_id is skipped like a missing one.
		if (notice != null && !notice.isNull("notice_id")) {
			metaListener.onNotice(notice.getInt("notice_id"), notice.optString("title"),
					notice.optString("content"), notice.optString("url"));
		}
		// onSuccess always comes after any onNotice call.
		metaListener.onSuccess(statusCode, headers, meta);
	}
}
