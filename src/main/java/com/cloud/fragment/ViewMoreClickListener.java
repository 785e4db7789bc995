package com.cloud.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.cloud.activity.AbsActivity;
import com.cloud.activity.WebViewActivity;

/**
 * Answers the view-more button of dialog 87 by starting WebViewActivity with the url taken from
 * the dialog arguments.
 */
final class ViewMoreClickListener implements DialogInterface.OnClickListener {
    private final AppDialogFragment dialogFragment;
    private final AbsActivity activity;
    private final String url;

    ViewMoreClickListener(AppDialogFragment dialogFragment, AbsActivity activity, String url) {
        this.dialogFragment = dialogFragment;
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        // A null url is passed on as it is, because the "url" argument is read without a default.
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }
}
