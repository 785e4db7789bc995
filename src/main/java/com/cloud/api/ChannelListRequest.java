/*
 * Turns the channel-list reply into stored data. Channels, the app configuration from the "epg"
 * node, packages and an optional notice are written through the application's database helper, and
 * ChannelActivity.isVisible is then set from the stored channel count. The request itself only
 * holds the activity and builds a ChannelListResponseHandler, which calls parseChannelList when
 * the server reports success. The steps run in a fixed order inside one outer try, so a missing
 * required node stops every later step, while the earlier writes stay.
 */
package com.cloud.api;

import com.cloud.activity.AbsActivity;
import com.cloud.activity.ChannelActivity;
import com.cloud.global.DorraRixApplication;
import com.cloud.model.AppConfig;
import com.cloud.model.Channel;
import com.cloud.model.Notice;
import com.cloud.model.PackageInfo;
import com.dorrarix.sdk.http.JsonHttpResponseHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ChannelListRequest extends ActivityRequest
{
    public ChannelListRequest(AbsActivity a)
    {
        super(a);
    }

    public final JsonHttpResponseHandler createHandler()
    {
        return new ChannelListResponseHandler(this);
    }

    public static void parseChannelList(JSONObject response)
    {
        try
        {
            // A missing "channels" array throws before the stored channels are cleared, so the old
            // list stays and nothing else is parsed.
            JSONArray channels = response.getJSONArray("channels");
            int len = channels.length();
            ArrayList<Channel> res = new ArrayList<Channel>();

            // Stored channels are wiped before parsing, and the new list is saved afterwards even
            // when it is empty, so an empty array leaves no channels.
            DorraRixApplication.getInstance().getDatabaseHelper().clearChannels();

            Boolean sucessed = false;

            if (len == 0)
            {
                sucessed = true;
            }
            for (int i = 0; i < len; i++)
            {
                // Each channel has its own try, and the add is its last step. An entry with a
                // missing or wrongly typed field is logged and skipped, while the others are kept:
                // three entries where the second lacks "stid" store two channels.
                try
                {
                    JSONObject f = channels.getJSONObject(i);

                    Channel c = new Channel();
                    // The logo field holds a path that is appended to a fixed media base URL.
                    c.logo = "http://files.mediahost.example/media/" + f.getString("logo__image");
                    c.language = f.getString("language");
                    c.country = f.getString("country");
                    c.category = f.getString("category__name");
                    c.id = f.getString("id");
                    c.sId = f.getString("s_id");
                    c.name = f.getString("name");
                    c.packageId = f.getString("package_id");
                    c.fav = f.getBoolean("fav");
                    c.rating = f.getInt("rating");
                    c.stid = f.getString("stid");
                    c.isDiy = f.getBoolean("is_diy");
                    c.stream = f.getString("stream");
                    res.add(c);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            if (sucessed && res.isEmpty())
            {
                sucessed = true;
            }

            DorraRixApplication.getInstance().getDatabaseHelper().saveChannels(res);

            // A missing "epg" object throws to the outer catch after the channels are saved, so
            // the config, packages, notice and visibility flag are left untouched.
            JSONObject appConfigNode = response.getJSONObject("epg");
            AppConfig appConfig = new AppConfig();
            boolean configRead = false;
            // A missing field stops filling at that point. The partly filled config is not saved,
            // and the stored one stays.
            try
            {
                appConfig.operatorId = String.valueOf(appConfigNode.getInt("operator_id"));
                appConfig.logo = appConfigNode.getString("logo");
                appConfig.sname = appConfigNode.getString("sname");
                appConfig.name = appConfigNode.getString("name");
                appConfig.language = appConfigNode.getString("language");
                appConfig.url = appConfigNode.getString("url");
                appConfig.contact = appConfigNode.getString("contact");
                appConfig.entrust = appConfigNode.getBoolean("entrust");
                // The payment keys are optional: a missing key leaves the field null instead of
                // stopping the read.
                appConfig.paypalAppId = appConfigNode.optString("paypal_app_id", null);
                appConfig.paypalReceiverEmail = appConfigNode.optString("paypal_receiver_email", null);
                appConfig.alipayPartner = appConfigNode.optString("alipay_partner", null);
                appConfig.alipayApiRsaPrivate = appConfigNode.optString("alipay_api_rsa_private", null);
                appConfig.alipayApiRsaPublic = appConfigNode.optString("alipay_api_rsa_public", null);
                appConfig.showFree = appConfigNode.getBoolean("show_free");
                appConfig.showMarket = appConfigNode.getBoolean("show_market");
                appConfig.serverAddress = appConfigNode.getString("server_address");
                appConfig.serverPort = appConfigNode.getInt("server_port");
                configRead = true;
            } catch (Exception e)
            {
                e.printStackTrace();
            }

            if (configRead)
            {
                // The old config is cleared only once a complete new one has been read.
                DorraRixApplication.getInstance().getDatabaseHelper().clearAppConfig();
                DorraRixApplication.getInstance().getDatabaseHelper().saveAppConfig(appConfig);
            }

            /* save packages */
            DorraRixApplication.getInstance().getDatabaseHelper().clearPackages();
            // Packages are already cleared when this array is fetched, so a missing "packages"
            // array leaves none stored and jumps to the outer catch, which skips the notice and
            // the visibility flag.
            parsePackages(response.getJSONArray("packages"));

            try
            {
                JSONObject noticeNode = response.getJSONObject("notice");
                // A notice is saved only when the node exists and its id is not null; a missing
                // node is ignored without logging.
                if (!noticeNode.isNull("notice_id"))
                {
                    Notice n = new Notice();
                    // A field missing after the id stops the filling, but the notice is still
                    // saved, holding only the fields read before it.
                    try
                    {
                        n.noticeId = noticeNode.getInt("notice_id");
                        n.title = noticeNode.getString("title");
                        n.content = noticeNode.getString("content");
                        n.url = noticeNode.getString("url");
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    DorraRixApplication.getInstance().getDatabaseHelper().saveNotice(n);
                }
            } catch (JSONException e)
            {

            }

            // The count is read back from the database after saving, so it reflects what was
            // actually stored: a reply whose every channel failed to parse sets the flag true.
            if (DorraRixApplication.getInstance().getDatabaseHelper().getChannelCount() <= 0)
            {
                ChannelActivity.isVisible = true;
            } else
            {
                ChannelActivity.isVisible = false;
            }
        } catch (Exception e)
        {
            e.toString();
        }
    }

    /**
     * All packages share one try, so the first malformed entry aborts the loop before savePackages
     * runs. Unlike the channels, one bad package leaves no packages stored.
     */
    private static void parsePackages(JSONArray resp)
    {
        try
        {
            ArrayList<PackageInfo> packages = new ArrayList<PackageInfo>();
            for (int i = 0, c = resp.length(); i < c; i++)
            {
                JSONObject f = resp.getJSONObject(i);
                PackageInfo p = new PackageInfo();
                p.setDescription(f.getString("description"));
                p.setExpirationDate(f.getString("expiration_date"));
                p.setId(f.getString("id"));
                p.setLanguage(f.getString("language"));
                p.setName(f.getString("name"));
                p.setPrice(f.getDouble("price"));
                p.setQuarterPrice(f.getDouble("quarter_price"));
                p.setHalfPrice(f.getDouble("half_price"));
                p.setYearPrice(f.getDouble("year_price"));
                p.setExpirationDay(f.getInt("expiration_day"));
                p.setFreeUser(f.getBoolean("is_free_user"));
                p.setCommentCount(f.getInt("comment_count"));
                p.setCommentRating(f.getDouble("comment_rating"));
                packages.add(p);
            }
            DorraRixApplication.getInstance().getDatabaseHelper().savePackages(packages);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
