/*
 * Click handler that opens WebViewActivity on the help page, passing the address from
 * UrlBuilder.buildHelpUrl as the "url" extra.
 */
package com.cloud.activity;

import android.content.Intent;
import android.view.View;

import com.cloud.util.UrlBuilder;

final class OpenWebViewClickListener implements View.OnClickListener {
   final MainActivity activity;


   OpenWebViewClickListener(MainActivity act) {
      this.activity = act;
   }

   public final void onClick(View v) {
      Intent intent = new Intent(this.activity, WebViewActivity.class);
      intent.putExtra("url", UrlBuilder.buildHelpUrl());
      this.activity.startActivity(intent);
   }
}
