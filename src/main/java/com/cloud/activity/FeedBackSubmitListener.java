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
        feedBackActivity.description = feedBackActivity.textInput.getText().toString();
        feedBackActivity.email = feedBackActivity.emailInput.getText().toString();
        if(feedBackActivity.description != null && feedBackActivity.description.length() > 0 && feedBackActivity.email != null && feedBackActivity.email.length() > 0)
            feedBackActivity.submitFeedback();
        else
            Toast.makeText(feedBackActivity, "please write the text", 0).show();
    }

}
