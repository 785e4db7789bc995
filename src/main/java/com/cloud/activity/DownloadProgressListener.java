/*
 * Relays download callbacks to the splash screen's handler: each progress tick becomes a
 * DownloadInfo in message 9001, and a failure sends 9002 and then cancels the downloader.
 */
package com.cloud.activity;

import android.os.Message;

import com.cloud.download.DownloadInfo;
import com.cloud.download.DownloadListener;

final class DownloadProgressListener implements DownloadListener {
   final SplashActivity.UpdateDownloadThread splashActivity;


   DownloadProgressListener(SplashActivity.UpdateDownloadThread handler) {
      this.splashActivity = handler;
   }

   @Override
   public final void onProgress(long current, long total) {
      DownloadInfo downloadInfo = new DownloadInfo();
      downloadInfo.setTotal(total);
      downloadInfo.setName("DorraRix");
      downloadInfo.setDownloaded(current);
      if (total > 0 && current >= total) {
         downloadInfo.markFinished();
      }
      downloadInfo.setPath(this.splashActivity.url);
      Message msg = new Message();
      msg.what = 9001;
      msg.obj = downloadInfo;
      this.splashActivity.splashActivity.handler.sendMessage(msg);
   }

   @Override
   public final void onFailure() {
      this.splashActivity.splashActivity.handler.sendEmptyMessage(9002);
      this.splashActivity.splashActivity.downloader.cancel();
   }
}
