package com.cloud.fragment;

import android.view.ViewTreeObserver;

final class TopListLayoutListener implements android.view.ViewTreeObserver.OnGlobalLayoutListener {
  final TopListFragment fragment;
  
  TopListLayoutListener(final TopListFragment fragment) {
    this.fragment = fragment;
  }
  
  /**
   * Runs on every layout pass, so the bounds follow size changes; e.g. right 500, width 480 gives
   * bounds 459 to 470.
   */
  @Override
  public final void onGlobalLayout() {
    // Keeps the group indicator at the right edge of the list
    fragment.channelList.setIndicatorBounds(fragment.channelList.getRight() - 41, fragment.channelList.getWidth() - 10);
  }
}
