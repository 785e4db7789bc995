/*
 * Handles the feedback submit button by reading the text and email fields into the activity's
 * shared fields, then either submitting them or showing a short toast.
 */
package com.cloud.activity;

import android.view.View;
import android.widget.Toast;

final class FeedBackSubmitListener implements android.view.View.OnClickListener {
	final FeedBackActivity feedBackActivity;

	FeedBackSubmitListener (final FeedBackActivity activity) {
		this.feedBackActivity = activity;
	}

    @Override
    public final void onClick(View v)
    {
        feedBackActivity.extraInfo = feedBackActivity.textEdit.getText().toString();
        feedBackActivity.email = feedBackActivity.emailEdit.getText().toString();
        // Submission needs both the feedback text and the email to be non-empty, so an empty email
        // alone also shows the toast.
        if(feedBackActivity.extraInfo != null && feedBackActivity.extraInfo.length() > 0 && feedBackActivity.email != null && feedBackActivity.email.length() > 0)
            FeedBackActivity.submitFeedback(feedBackActivity);
        else
            Toast.makeText(feedBackActivity, "please write the text", Toast.LENGTH_SHORT).show();
    }

}
