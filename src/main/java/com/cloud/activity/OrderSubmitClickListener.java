/*
 * Submits an order on click. It shows dialog 1, then posts the activity's package id, month count
 * and pay amount to the PayPal URL through a PaypalRequest.
 */
package com.cloud.activity;

import android.os.Bundle;
import android.view.View;

import com.cloud.api.PaypalRequest;
import com.cloud.util.UrlBuilder;
import com.dorrarix.sdk.http.RequestParams;

final class OrderSubmitClickListener implements View.OnClickListener {
   final OrderActivity activity;


   OrderSubmitClickListener(OrderActivity act) {
      this.activity = act;
   }

   public final void onClick(View view) {
      this.activity.showFragmentDialog(1, (Bundle)null);
      RequestParams params = new RequestParams();
      params.put("packages_id", this.activity.packageId);
      // Month count and amount are sent as their String.valueOf text, so 3 months is sent as "3".
      params.put("month", String.valueOf(this.activity.monthCount));
      params.put("price", String.valueOf(this.activity.payAmount));
      PaypalRequest paypalRequest = new PaypalRequest(this.activity, UrlBuilder.buildPaypalUrl(), params, "post");
      paypalRequest.execute();
   }
}
