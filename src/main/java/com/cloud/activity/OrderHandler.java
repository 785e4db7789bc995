/*
 * Routes order-screen messages: what 0 sets up the PayPal button, what 1 refreshes the order, and
 * other codes are ignored.
 */
package com.cloud.activity;

import android.os.Handler;
import android.os.Message;

final class OrderHandler extends Handler {
   final OrderActivity activity;


   OrderHandler(OrderActivity act) {
      this.activity = act;
   }

   public final void handleMessage(Message msg) {
      switch(msg.what) {
      case 0:
         this.activity.setupPayPalButton();
         break;
      case 1:
         this.activity.refreshOrder();
      }

   }
}
