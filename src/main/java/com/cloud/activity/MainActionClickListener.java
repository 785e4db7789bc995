/*
 * Click handler that opens or closes the main activity's menu through toggleMenu.
 */
package com.cloud.activity;

import android.view.View;

final class MainActionClickListener implements View.OnClickListener {
   final MainActivity activity;


   MainActionClickListener(MainActivity act) {
      this.activity = act;
   }

   public final void onClick(View view) {
      this.activity.toggleMenu();
   }
}
