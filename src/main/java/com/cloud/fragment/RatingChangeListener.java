/*
 * Copies each rating change into the ReviewEditorFragment's rating field and drops the fraction,
 * so a rating of 3.5 is stored as 3.
 */
package com.cloud.fragment;

import android.widget.RatingBar;

final class RatingChangeListener implements android.widget.RatingBar.OnRatingBarChangeListener {
  final ReviewEditorFragment fragment;
  
  RatingChangeListener(final ReviewEditorFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public final void onRatingChanged(final RatingBar ratingBar, final float rating, final boolean fromUser) {
    fragment.rating = (int) rating;
  }
}
