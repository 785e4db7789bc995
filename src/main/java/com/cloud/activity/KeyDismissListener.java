/*
 * Closes a dialog when the Back key arrives and reports that key as consumed; other keys return
 * false and keep their default handling.
 */
package com.cloud.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class KeyDismissListener implements DialogInterface.OnKeyListener {
   final MainActivity activity;


   KeyDismissListener(MainActivity act) {
      this.activity = act;
   }

   public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
      boolean ret = false;
      // Returning true marks the key as handled.
      if(keyCode == KeyEvent.KEYCODE_BACK) {
         dialog.dismiss();
         ret = true;
      }

      return ret;
   }
}
