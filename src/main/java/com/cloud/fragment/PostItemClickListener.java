/*
 * Handles a tap or OK press on a grid cell. It marks that channel as the only checked one. In
 * package mode it then opens the order screen for the channel's package. Otherwise it makes the
 * channel the application's current one and requests its stream, whose reply arrives in
 * PostFragment.onLoaded through the fragment's streamLoader.
 */
package com.cloud.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cloud.activity.ChannelActivity;
import com.cloud.activity.OrderActivity;
import com.cloud.global.DorraRixApplication;
import com.dorrarix.sdk.DorraRixCore;
import com.dorrarix.sdk.bean.ChannelBean;

final class PostItemClickListener implements AdapterView.OnItemClickListener {
	final PostFragment fragment;

	PostItemClickListener(PostFragment postFragment) {
		fragment = postFragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		fragment.updateCounter(position, fragment.adapter.getCount());
		int count = fragment.adapter.getCount();
		// Unchecks every channel, so after the click exactly the clicked one is checked.
		for (int index = 0; index < count; index++) {
			ChannelBean channel = fragment.adapter.getChannel(index);
			if (channel.isChecked()) {
				channel.setChecked(false);
			}
		}
		ChannelBean channel = fragment.adapter.getChannel(position);
		channel.setChecked(true);
		if (fragment.isPackageMode) {
			Intent intent = new Intent(fragment.getActivity(), OrderActivity.class);
			// The extra is the clicked channel's own package id, not the fragment's packageId
			// field.
			intent.putExtra("packageId", channel.getPackageId());
			fragment.getActivity().startActivity(intent);
		} else {
			DorraRixApplication.getInstance().currentChannel = channel;
			// Allows one lookup at a time. The flag is cleared before the request and set again by
			// onLoaded or onResume. Clicks in between only change the current channel.
			if (fragment.streamPending) {
				((ChannelActivity) fragment.getActivity()).showFragmentDialog(1, null);
				fragment.streamPending = false;
				DorraRixCore.getChannelStream(channel.getStid(), fragment.streamLoader);
			}
		}
	}

}
