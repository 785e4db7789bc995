/*
 * Cancels any pending focus runnable on the fragment's handler, then clears the selection image at
 * once.
 */
package com.cloud.fragment;

final class PostLoadRunnable implements Runnable {

  final PostFragment postFragment;

  PostLoadRunnable(PostFragment postFragment) {
    this.postFragment = postFragment;
  }

  @Override
  public final void run() {
    postFragment.handler.removeCallbacks(postFragment.focusRunnable);
    postFragment.clearSelectionImage();
  }

}
