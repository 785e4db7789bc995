/*
 * Shows a full-screen interstitial ad as soon as one loads, then moves on to ChannelActivity and
 * finishes itself. onCreate inflates the layout, requests the ad and registers this activity as
 * its listener, and the callbacks below decide the path: a loaded ad is shown, while closing it,
 * failing to load or leaving the app each start ChannelActivity. A Flurry session spans onStart to
 * onStop, and events record whether the ad was shown or failed.
 */
package com.cloud.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.cloud.global.DorraRixApplication;
import com.cloud.tv.R;
import com.flurry.android.FlurryAgent;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdRequest.ErrorCode;
import com.google.ads.InterstitialAd;

public class FullAdActivity extends Activity implements AdListener {
    private InterstitialAd interstitialAd;

    @Override
    protected void onStart() {
        super.onStart();
        // The analytics session is tied to the visible lifetime, so onStop must end it.
        FlurryAgent.onStartSession(this, "FLURRY_API_KEY");
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullad);

        // Create an ad.
        interstitialAd = new InterstitialAd(this, "ADMOB_INTERSTITIAL_UNIT_ID");

        AdRequest adRequest = new AdRequest();
        interstitialAd.loadAd(adRequest);

        interstitialAd.setAdListener(this);

    }

    @Override
    public void onDismissScreen(Ad ad) {
        Intent intent = new Intent(this, ChannelActivity.class);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so pressing back from the channel
        // list does not reopen the ad.
        finish();
    }

    @Override
    public void onFailedToReceiveAd(Ad ad, ErrorCode errorCode) {
        // The application context is used so the toast can stay on screen after this activity
        // finishes.
        Toast.makeText(DorraRixApplication.getInstance(), "No ad found!", Toast.LENGTH_LONG).show();
        FlurryAgent.onEvent("fully_ad_is_failed");
        Intent intent = new Intent(this, ChannelActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onLeaveApplication(Ad ad) {
        Intent intent = new Intent(this, ChannelActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onPresentScreen(Ad ad) {
    }

    @Override
    public void onReceiveAd(Ad ad) {
        // The identity check means only this activity's own interstitial is shown, and only after
        // it has loaded.
        if (ad == interstitialAd) {
            interstitialAd.show();
            FlurryAgent.onEvent("full_ad_is_show");
            Toast.makeText(
                    DorraRixApplication.getInstance(),
                    "This is an advertisement. You may close it by pressing the x at the left corner. "
                            + "It will not display any more after you order Cloud TV services.",
                    Toast.LENGTH_LONG).show();
        }
    }
}
