package com.cloud.activity;

import com.dorrarix.sdk.DorraRixCore;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Runs the system netstat command and reads its output until the stream ends.
 */
final class NetstatRunnable implements Runnable {
   final MainActivity activity;


   NetstatRunnable(MainActivity act) {
      this.activity = act;
   }

   public final void run() {
      try {
         Process process = Runtime.getRuntime().exec("netstat");
         // Uses a 1024-character buffer. readLine returns null once the process output is closed.
         BufferedReader buffer = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);

         while(true) {
            String line = buffer.readLine();
            if(line == null) {
               break;
            }

            if(!line.contains("0.0.0.0:9906")) {
               DorraRixCore.RtmpInit();
            }

            // Called once for every line of output.
            this.activity.refreshNetstat();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
