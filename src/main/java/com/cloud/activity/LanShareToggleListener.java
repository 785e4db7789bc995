/*
 * Flips the LAN-share screen's busy flag on each click. Setting it swaps the button to its close
 * label and shows the speed view, and clearing it restores the label and hides the view.
 */
package com.cloud.activity;

import android.view.View;

import com.cloud.tv.R;

final class LanShareToggleListener implements View.OnClickListener {
   final LanShareActivity activity;


   LanShareToggleListener(LanShareActivity act) {
      this.activity = act;
   }

   public final void onClick(View v) {
      if(this.activity.busy) {
         this.activity.shareButton.setText(R.string.lanshare_button);
         this.activity.busy = false;
         this.activity.speedView.setVisibility(View.GONE);
      } else {
         this.activity.shareButton.setText(R.string.lanshare_button_close);
         this.activity.busy = true;
         this.activity.speedView.setVisibility(View.VISIBLE);
      }

   }
}
