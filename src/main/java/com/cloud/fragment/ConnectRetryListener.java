/*
 * Turns the API code of a failed request, fixed at construction, into a message code sent to the
 * activity when a dialog button is clicked. The dialog itself is not dismissed here.
 */
package com.cloud.fragment;

import android.content.DialogInterface;

import com.cloud.activity.AbsActivity;

final class ConnectRetryListener implements DialogInterface.OnClickListener {
	private final int apiCode;
	private final AbsActivity activity;

	ConnectRetryListener(final int apiCode, final AbsActivity activity) {
		this.apiCode = apiCode;
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int arg1) {
		// Repeats the action of the request that failed
		switch (apiCode) {
		// Codes 513, 514 and 516 are sent on as other message codes, while 521 and 531 are passed
		// through unchanged.
		case 513: {
			activity.onMessage(259);
			break;
		}
		case 514: {
			activity.onMessage(260);
			break;
		}
		case 516: {
			activity.onMessage(265);
			break;
		}
		case 521: {
			activity.onMessage(521);
			break;
		}
		case 531: {
			activity.onMessage(531);
			break;
		}
		// Any code not listed makes the click do nothing.
		default: {
			break;
		}
		}
	}
}
