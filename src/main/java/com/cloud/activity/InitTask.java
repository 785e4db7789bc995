/*
 * Runs decoder setup off the UI thread: a non-cancelable progress dialog is shown first, then
 * Install.initialize runs in the background. Its Boolean result goes to the init activity's
 * handler as message 0 for success or 1 for failure.
 */
package com.cloud.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.cloud.play.Install;
import com.cloud.tv.R;

final class InitTask extends AsyncTask {
   final InitActivity activity;


   InitTask(InitActivity act) {
      this.activity = act;
   }

   protected final void onPreExecute() {
      this.activity.progressDialog = new ProgressDialog(this.activity);
      this.activity.progressDialog.setCancelable(false);
      this.activity.progressDialog.setMessage(this.activity.getString(R.string.player_init_decoders));
      this.activity.progressDialog.show();
   }

   protected final Object doInBackground(Object ... params) {
      return Install.initialize(this.activity);
   }

   protected final void onPostExecute(Object result) {
      // The result must be a Boolean, since a null here would throw on unboxing.
      if(((Boolean)result).booleanValue()) {
         this.activity.handler.sendEmptyMessage(0);
      } else {
         this.activity.handler.sendEmptyMessage(1);
      }

   }
}
