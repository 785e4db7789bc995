/*
 * Handles a tap on a grid item by updating the counter, resetting focus and marking the channel
 * viewed, then branching on whether the fragment is showing packages.
 */
package com.cloud.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cloud.activity.OrderActivity;
import com.cloud.model.Channel;

final class ItemClickListener implements AdapterView.OnItemClickListener {
	final PostFragment fragment;

	ItemClickListener(PostFragment base) {
		fragment = base;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		fragment.updateCounter(position, fragment.postAdapter.getCount());
		PostFragment.resetFocusToTop(fragment);
		Channel item = fragment.postAdapter.getItem(position);
		item.setViewed(true);
		// In package mode the item's packageId goes to the order screen. Otherwise it is stored as
		// channelLocation before the details are shown.
		if (fragment.showingPackage) {
			Intent intent = new Intent(fragment.getActivity(), OrderActivity.class);
			intent.putExtra("packageId", item.packageId);
			fragment.getActivity().startActivity(intent);
			return;
		} else {
			fragment.channelLocation = item.packageId;
			PostFragment.showChannelDetails(fragment, item);
		}
	}
}
