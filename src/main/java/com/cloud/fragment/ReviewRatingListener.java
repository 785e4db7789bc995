/*
 * Copies the rating bar's value into the dialog as an int, truncating half stars, so 3.5 becomes
 * 3.
 */
package com.cloud.fragment;

import android.widget.RatingBar;

final class ReviewRatingListener implements RatingBar.OnRatingBarChangeListener {
	final ReviewDialogFragment dialog;

	ReviewRatingListener(ReviewDialogFragment reviewDialogFragment) {
		dialog = reviewDialogFragment;
	}

	@Override
	public final void onRatingChanged(RatingBar ratingBar, float f, boolean flag) {
		dialog.rating = (int) f;
	}
}
