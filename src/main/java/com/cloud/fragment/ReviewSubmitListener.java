/*
 * Validates the review and starts the upload. A null userName means the email and password must be
 * read from the form. On each validation failure a toast is shown and, for form input, userName is
 * reset to null so the next press reads the form again. A preset device user skips the form and
 * uses a fixed password string. For postMethod 529, the URL is built from package id, user and
 * password, and SendPackageReviewApi posts the content and rating.
 */
package com.cloud.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.cloud.activity.AbsActivity;
import com.cloud.api.SendPackageReviewApi;
import com.cloud.global.DorraRixApplication;
import com.cloud.tv.R;
import com.cloud.util.ApiUrls;
import com.dorrarix.sdk.http.RequestParams;

final class ReviewSubmitListener implements View.OnClickListener {
	final ReviewDialogFragment dialog;

	ReviewSubmitListener(ReviewDialogFragment reviewDialogFragment) {
		dialog = reviewDialogFragment;
	}

	@Override
	public final void onClick(View view) {
		boolean fromForm = dialog.userName == null;
		if (fromForm) {
			dialog.userName = dialog.emailInput.getText().toString();
			dialog.password = dialog.passwordInput.getText().toString();
			if (TextUtils.isEmpty(dialog.password)) {
				Toast.makeText(DorraRixApplication.getInstance(), R.string.review_password_help, Toast.LENGTH_SHORT).show();
				dialog.userName = null;
				return;
			}
		} else {
			dialog.password = "noPass";
		}
		dialog.content = dialog.contentInput.getText().toString();
		if (TextUtils.isEmpty(dialog.content) || TextUtils.isEmpty(dialog.userName) || TextUtils.isEmpty(dialog.password)) {
			Toast.makeText(DorraRixApplication.getInstance(), R.string.review_error, Toast.LENGTH_SHORT).show();
			if (fromForm) {
				dialog.userName = null;
			}
			return;
		}
		RequestParams params = new RequestParams();
		params.put("content", dialog.content);
		// is_good carries the integer rating as text, e.g. "4".
		params.put("is_good", String.valueOf(dialog.rating));
		((AbsActivity) dialog.getActivity()).showFragmentDialog(1, null);
		if (dialog.postMethod == 529) {
			String url = ApiUrls.getPackageReviewUrl(dialog.packageId, dialog.userName, dialog.password);
			new SendPackageReviewApi((AbsActivity) dialog.getActivity(), url, params, "post").execute();
		}
	}

}
