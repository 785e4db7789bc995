/*
 * Stand-in for the legacy AdMob library (com.google.ads), which no registry serves: a full-screen
 * ad that loads none. Each load reports NO_FILL to the listener, on the main thread after the
 * caller's own work, as the library's answer from its ad server arrives.
 */
package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private AdListener listener;

    public InterstitialAd(Activity activity, String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFailedToReceiveAd(InterstitialAd.this, AdRequest.ErrorCode.NO_FILL);
                }
            }
        });
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Nothing is ever loaded, so nothing shows. */
    public void show() {
    }
}
