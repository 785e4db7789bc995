/*
 * Click handler that opens the in-app web view on a fixed forum page, started from the owning post
 * fragment's activity.
 */
package com.cloud.fragment;

import android.content.Intent;
import android.view.View;

import com.cloud.activity.WebViewActivity;

final class ForumButtonListener implements View.OnClickListener {
	final PostFragment fragment;

	ForumButtonListener(PostFragment base) {
		fragment = base;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(fragment.getActivity(), WebViewActivity.class);
		// The page address is a constant and does not depend on any fragment state.
		intent.putExtra("url", "http://tvforum.example/forum/");
		fragment.getActivity().startActivity(intent);
	}
}
