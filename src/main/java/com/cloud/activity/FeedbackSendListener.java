/*
 * Handles the send button of FeedBackActivity. It copies the message and email fields into the
 * activity, then logs an analytics event and calls submitFeedback only when both are non-empty;
 * otherwise it shows a short toast.
 */
package com.cloud.activity;

import android.view.View;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

final class FeedbackSendListener implements View.OnClickListener {
	final FeedBackActivity activity;

	FeedbackSendListener(FeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.extraInfo = this.activity.textEdit.getText()
				.toString();
		this.activity.email = this.activity.emailEdit.getText().toString();
		// Length is checked without trimming, so whitespace-only input passes.
		if ((this.activity.extraInfo == null)
				|| (this.activity.extraInfo.length() <= 0)
				|| (this.activity.email == null)
				|| (this.activity.email.length() <= 0)) {
			Toast.makeText(this.activity, "please write the text",
					Toast.LENGTH_SHORT).show();
		} else {
			FlurryAgent.onEvent("feedback_page_send_feedback_button_clicked");
			FeedBackActivity.submitFeedback(this.activity);
		}
	}
}
