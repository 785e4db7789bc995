/*
 * Broadcast receiver for the scan screen that handles two actions. Finish closes the activity,
 * first setting cleanImages when the "cleanImages" extra is true. Show-success stops the scan line
 * and shows the logo for the card type in the parcelable card information. Under the pseudo engine
 * the logo is rotated to the current orientation. After 2 seconds ShowSuccessFinishedTask
 * broadcasts the finished action.
 */
package com.ixrerex.netswipe.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ixrerex.netswipe.sdk.core.NetswipeCardInformation;
import com.ixrerex.netswipe.sdk.device.Dispatcher;
import com.ixrerex.netswipe.sdk.device.log.Logger2;
import com.ixrerex.netswipe.sdk.model.OcrEngineType;
import com.ixrerex.netswipe.sdk.ui.ResourceIds;

/**
 * Receives intents: <br/>
 * <ul>
 * <li>{@code com.ixrerex.sdk.ACTION_SCANNING_FINISH_ACTIVITY}</li>
 * <li>{@code com.ixrerex.sdk.ACTION_SCANNING_SHOW_SUCCESS_START}</li>
 * </ul>
 */
final class ScanMessageReceiver extends BroadcastReceiver {

	final ScanCardActivity activity;

	ScanMessageReceiver(ScanCardActivity activity) {
		this.activity = activity;
	}

	public final void onReceive(Context context, Intent intent) {
		String act = intent.getAction();
		Logger2.debug("ScanCardActivity", "received message: " + act);
		// Actions other than these two pass both checks and are ignored.
		if (act.equals("com.ixrerex.sdk.ACTION_SCANNING_FINISH_ACTIVITY")) {
			// A false or missing extra leaves cleanImages as it was, so this never resets it.
			if (intent.getBooleanExtra("cleanImages", false)) {
				this.activity.cleanImages = true;
			}
			this.activity.finish();
			return;
		}

		if (act.equals("com.ixrerex.sdk.ACTION_SCANNING_SHOW_SUCCESS_START")) {
			this.activity.stopScanLine();
			NetswipeCardInformation netswipeCardInformation = intent
					.getParcelableExtra("com.ixrerex.sdk.DATA_NET_SWIPE_CARD_INFORMATION");
			int logo = ResourceIds.unknownCardLogo;
			// Any card type outside these five keeps the unknown-card logo.
			switch (netswipeCardInformation.getCardType()) {
			case VISA:
				logo = ResourceIds.visaLogo;
				break;
			case MASTER_CARD:
				logo = ResourceIds.masterCardLogo;
				break;
			case DINERS_CLUB:
				logo = ResourceIds.dinersClubLogo;
				break;
			case DISCOVER:
				logo = ResourceIds.discoverLogo;
				break;
			case AMERICAN_EXPRESS:
				logo = ResourceIds.americanExpressLogo;
				break;
			default:
				logo = ResourceIds.unknownCardLogo;
			}

			this.activity.cardLogoView.setImageBitmap(ResourceIds.loadBitmap(logo));
			if (this.activity.scanConfig.usesEngine(OcrEngineType.PSEUDO)) {
				Dispatcher.rotate(this.activity.cardLogoView, this.activity.scanConfig.getOrientation().getDegrees(),
						this.activity.scanConfig.getOrientation().getDegrees(), 0);
			}
			this.activity.cardLogoView.setVisibility(View.VISIBLE);
			// Posting on the logo view delays the finished broadcast until the logo has shown for
			// 2000 ms.
			this.activity.cardLogoView.postDelayed(new ShowSuccessFinishedTask(this), 2000L);
		}
	}
}
