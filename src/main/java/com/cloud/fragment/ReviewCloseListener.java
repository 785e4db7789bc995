/*
 * Closes the review editor. When its postMethod is 529, it first asks the host activity to show
 * fragment 104.
 */
package com.cloud.fragment;

import android.view.View;

import com.cloud.activity.AbsActivity;

final class ReviewCloseListener implements android.view.View.OnClickListener {
  final ReviewEditorFragment fragment;
  
  ReviewCloseListener(final ReviewEditorFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public final void onClick(final View v) {
    // The host must be an AbsActivity for that cast to succeed.
    if (fragment.postMethod == 529) {
      ((AbsActivity) fragment.getActivity()).showFragment(104, null);
    }
    fragment.dismiss();
  }
}
