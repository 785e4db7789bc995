/*
 * Closes the review dialog. For postMethod 529, the only value newInstance sets, it first asks the
 * host activity to show dialog 104.
 */
package com.cloud.fragment;

import android.view.View;

import com.cloud.activity.AbsActivity;

final class ReviewSkipListener implements View.OnClickListener {
	final ReviewDialogFragment dialog;

	ReviewSkipListener(ReviewDialogFragment reviewDialogFragment) {
		dialog = reviewDialogFragment;
	}

	@Override
	public final void onClick(View view) {
		if (dialog.postMethod == 529) {
			((AbsActivity) dialog.getActivity()).showFragmentDialog(104, null);
		}
		dialog.dismiss();
	}
}
