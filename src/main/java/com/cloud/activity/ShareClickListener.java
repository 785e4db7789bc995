/*
 * Builds the share text from a string resource plus the configured web URL, then hands it to the
 * system chooser so the user picks the sending app.
 */
package com.cloud.activity;

import android.content.Intent;
import android.view.View;

import com.cloud.global.DorraRixApplication;
import com.cloud.tv.R;
import com.dorrarix.sdk.bean.AppConfigBean;

/**
 * Shares the app: a chooser for ACTION_SEND with the share text and the service's web URL.
 */
final class ShareClickListener implements View.OnClickListener {
    final ShareActivity activity;

    ShareClickListener(ShareActivity act) {
        this.activity = act;
    }

    @Override
    public final void onClick(View v) {
        AppConfigBean config = DorraRixApplication.getInstance().getAppConfig();
        String text = activity.getString(R.string.share_content);
        // Without a config or a web URL the resource text goes out alone; with one, a single space
        // separates the two.
        if (config != null && config.getWebUrl() != null) {
            text = text + " " + config.getWebUrl();
        }
        // The text/plain type makes the chooser list apps that accept plain-text sends.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.share_title));
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_button)));
    }
}
