/*
 * A Runnable that clears the selection image on the fragment held by the given focus listener.
 */
package com.cloud.fragment;

final class FocusResetRunnable implements Runnable {

  final PostFocusChangeListener focusListener;

  FocusResetRunnable(PostFocusChangeListener focusListener) {
    this.focusListener = focusListener;
  }

  @Override
  public final void run() {
    focusListener.fragment.clearSelectionImage();
  }

}
