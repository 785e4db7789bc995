/*
 * Dispatches the main menu by list position. Positions 0 to 6 each open one screen, with the two
 * web-view entries passing a "url" extra, and position 7 shuts the app down. Any other position
 * does nothing.
 */
package com.cloud.activity;

import android.app.ActivityManager;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cloud.util.UrlBuilder;

final class MainMenuClickListener implements AdapterView.OnItemClickListener {
   final MainActivity activity;


   MainMenuClickListener(MainActivity act) {
      this.activity = act;
   }

   public final void onItemClick(AdapterView parent, View view, int pos, long id) {
      Intent intent;
      // The cases are tied to the menu's row order, so reordering the rows without updating these
      // cases opens the wrong screen.
      switch(pos) {
      case 0:
         intent = new Intent(this.activity, LanShareActivity.class);
         this.activity.startActivity(intent);
         break;
      case 1:
         this.activity.startActivity(new Intent(this.activity, AboutActivity.class));
         break;
      case 2:
         intent = new Intent(this.activity, WebViewActivity.class);
         intent.putExtra("url", "http://mediaportal.example/forum/");
         this.activity.startActivity(intent);
         break;
      case 3:
         intent = new Intent(this.activity, WebViewActivity.class);
         // The login address is built by UrlBuilder on each click.
         intent.putExtra("url", UrlBuilder.buildLoginUrl());
         this.activity.startActivity(intent);
         break;
      case 4:
         intent = new Intent(this.activity, FeedBackActivity.class);
         this.activity.startActivity(intent);
         break;
      case 5:
         intent = new Intent(this.activity, ShareActivity.class);
         this.activity.startActivity(intent);
         break;
      case 6:
         intent = new Intent(this.activity, PreferencesActivity.class);
         this.activity.startActivity(intent);
         break;
      case 7:
         // Exit sequence: the P2P service is stopped first, background processes of this package
         // are killed next, and then the current process is killed.
         this.activity.stopP2PService();
         ActivityManager activitymanager = (ActivityManager)this.activity.getSystemService("activity");
         activitymanager.killBackgroundProcesses(this.activity.getApplication().getPackageName());
         android.os.Process.killProcess(android.os.Process.myPid());
         this.activity.finish();
      }

   }
}
