package com.cloud.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.cloud.activity.AbsActivity;
import com.cloud.activity.WebViewActivity;
import com.cloud.util.UrlBuilder;

/**
 * Opens the help page in WebViewActivity, passing the URL built by UrlBuilder.buildHelpUrl as the
 * "url" extra.
 */
final class ViewMoreListener implements android.content.DialogInterface.OnClickListener {
  final AppDialogFragment dialog;
  private final AbsActivity activity;
  
  ViewMoreListener(final AppDialogFragment dialog, final AbsActivity activity) {
    this.dialog = dialog;
    this.activity = activity;
  }
  
  @Override
  public final void onClick(final DialogInterface dia, final int which) {
    // The dialog is not dismissed here, so it stays behind the web page.
    final Intent i = new Intent(this.activity, WebViewActivity.class);
    i.putExtra("url", UrlBuilder.buildHelpUrl());
    activity.startActivity(i);
  }
}
