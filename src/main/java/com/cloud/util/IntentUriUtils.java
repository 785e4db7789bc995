/*
 * Extracts a URI from a share or view intent. It uses the intent's data first, then the first
 * http(s) URL found in shared text, then the stream extra.
 */
package com.cloud.util;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class IntentUriUtils {

    private static final Pattern URL_PATTERN = Pattern.compile("(http[s]?://)+([\\w-]+\\.)+[\\w-]+([\\w-./?%&=]*)?");

    /**
     * 根据user选择的分享方式，从Intent中取出URI进行处理
     */
    public static Uri getUriFromIntent(Intent intent) {
        Uri uri = null;
        if (intent != null) {
            uri = intent.getData();
            if (uri == null) {
                String type = intent.getType();
                String text = intent.getStringExtra(Intent.EXTRA_TEXT);
                // When text exists but the type is neither plain nor HTML, the result stays null
                // and the stream extra is not checked.
                if (!TextUtils.isEmpty(text)) {
                    if ("text/plain".equals(type) && text != null) {
                        uri = findUrl(text);
                    } else if ("text/html".equals(type) && text != null) {
                        // The HTML is turned into plain text first, so markup around a link does
                        // not break the match.
                        uri = findUrl((Html.fromHtml(text).toString()));
                    }
                } else {
                    Parcelable urlUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                    if (urlUri != null) {
                        uri = (Uri) urlUri;
                    }
                }
            }
        }
        return uri;
    }

    /**
     * 查找URL
     */
    private static Uri findUrl(String text) {
        Uri uri = null;
        Matcher matcher = URL_PATTERN.matcher(text);
        // Only the first match counts.
        if (matcher.find()) {
            String urlStr = matcher.group();
            if (!TextUtils.isEmpty(urlStr)) {
                uri = Uri.parse(urlStr);
            }
        }
        return uri;
    }

}
