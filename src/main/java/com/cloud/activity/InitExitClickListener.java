/*
 * Dialog button handler that dismisses the dialog and then finishes the init activity.
 */
package com.cloud.activity;

import android.content.DialogInterface;

final class InitExitClickListener implements DialogInterface.OnClickListener {
   final com.cloud.activity.InitActivity.InitHandler dialog;
   private final InitActivity activity;


   InitExitClickListener(com.cloud.activity.InitActivity.InitHandler hand, InitActivity act) {
      this.dialog = hand;
      this.activity = act;
   }

   /**
    * The which argument is ignored, so every button closes the screen the same way.
    */
   public final void onClick(DialogInterface dialogInterface, int which) {
      dialogInterface.dismiss();
      this.activity.finish();
   }
}
