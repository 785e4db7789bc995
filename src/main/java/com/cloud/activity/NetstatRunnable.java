/*
 * Runs netstat and scans its output for a wildcard listener on port 9906 before deciding whether
 * to call the SDK's RtmpInit.
 */
package com.cloud.activity;

import com.dorrarix.sdk.DorraRixCore;

import java.io.BufferedReader;
import java.io.InputStreamReader;

final class NetstatRunnable implements Runnable {
   final MainActivity activity;


   NetstatRunnable(MainActivity act) {
      this.activity = act;
   }

   public final void run() {
      try {
         Process process = Runtime.getRuntime().exec("netstat");
         BufferedReader buffer = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);

         // The RTMP relay is started once, when no line shows it listening.
         boolean listening = false;
         // The loop reads to end of stream, and the finally block destroys the process and closes
         // the reader even when reading fails.
         try {
         while(true) {
            String line = buffer.readLine();
            if(line == null) {
               break;
            }

            if(line.contains("0.0.0.0:9906")) {
               listening = true;
            }
         }
         } finally {
            process.destroy();
            buffer.close();
         }
         if(!listening) {
            DorraRixCore.RtmpInit();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
