/*
 * Sends the D-pad right key from the menu to the post grid, focusing its first cell and consuming
 * the key; other keys pass through to the list.
 */
package com.cloud.fragment;

import android.view.KeyEvent;
import android.view.View;

final class TopListKeyListener implements android.view.View.OnKeyListener {
	final TopListFragment fragment;

	TopListKeyListener(TopListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			fragment.getPostFragment().focusGrid();
			return true;
		} else {
			return false;
		}
	}
	
}
