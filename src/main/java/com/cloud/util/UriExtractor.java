/*
 * Gets a Uri from an Intent. It uses the data Uri first, then the first http(s) URL in a
 * plain-text or HTML EXTRA_TEXT, then an EXTRA_STREAM parcelable. It returns null when none of
 * these applies or the intent is null.
 */
package com.cloud.util;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class UriExtractor {

  private static final Pattern URL_PATTERN = Pattern.compile("(http[s]?://)+([\\w-]+\\.)+[\\w-]+([\\w-./?%&=]*)?");

  public static Uri extractUri(Intent intent) {
    Uri uri = null;
    if (intent != null) {
      uri = intent.getData();
      if (uri == null) {
        String mimeType = intent.getType();
        String text = intent.getStringExtra(Intent.EXTRA_TEXT);
        // If there is text but the MIME type is neither text/plain nor text/html, no URL is
        // searched and EXTRA_STREAM is not checked.
        if (!TextUtils.isEmpty(text)) {
          if ("text/plain".equals(mimeType) && text != null) {
            uri = findUriInText(text);
          } else if ("text/html".equals(mimeType) && text != null) {
            // The HTML is turned into plain text first, so markup around a link does not take part
            // in the match.
            uri = findUriInText(Html.fromHtml(text).toString());
          }
        } else {
          Parcelable extraStream = intent.getParcelableExtra(Intent.EXTRA_STREAM);
          if (extraStream != null) {
            // The cast expects a Uri; any other Parcelable here throws ClassCastException.
            uri = (Uri) extraStream;
          }
        }
      }
    }
    return uri;
  }

  private static Uri findUriInText(String text) {
    Uri uri = null;
    Matcher matcher = URL_PATTERN.matcher(text);
    if (matcher.find()) {
      String uriStr = matcher.group();
      if (!TextUtils.isEmpty(uriStr)) {
        uri = Uri.parse(uriStr);
      }
    }
    return uri;
  }

}
