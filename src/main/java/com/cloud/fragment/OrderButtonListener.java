/*
 * Click handler that opens the order screen for the fragment's packageId. The id is read at click
 * time, so it follows later changes to that field.
 */
package com.cloud.fragment;

import android.content.Intent;
import android.view.View;

import com.cloud.activity.OrderActivity;

final class OrderButtonListener implements View.OnClickListener {
	final PostFragment fragment;

	OrderButtonListener(PostFragment base) {
		fragment = base;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(fragment.getActivity(), OrderActivity.class);
		intent.putExtra("packageId", fragment.packageId);
		fragment.getActivity().startActivity(intent);
	}
}
