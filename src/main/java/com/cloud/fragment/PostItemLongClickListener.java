/*
 * In normal mode, turns a long press into a broadcast with action
 * com.cloud.receiver.channel_receiver, method 1 and the channel's id; in package mode the press is
 * ignored. It returns true either way, so the press counts as handled and no plain click follows
 * it. An out-of-range position or any exception sends nothing.
 */
package com.cloud.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dorrarix.sdk.bean.ChannelBean;

final class PostItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final PostFragment fragment;

	PostItemLongClickListener(PostFragment postFragment) {
		fragment = postFragment;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (!fragment.isPackageMode) {
			try {
				if (position < fragment.adapter.getCount()) {
					Intent intent = new Intent();
					ChannelBean channel = fragment.adapter.getChannel(position);
					int channelId = channel.getChannelId();
					intent.setAction("com.cloud.receiver.channel_receiver");
					intent.putExtra("method", 1);
					intent.putExtra("channelId", channelId);
					fragment.getActivity().sendBroadcast(intent);
				}
			} catch (Exception exception) {
			}
		}
		return true;
	}
}
