/*
 * Turns a long press on a list row into a broadcast that carries that row's channel id. It does
 * nothing while the fragment is showing a package.
 */
package com.cloud.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class ChannelLongClickListener implements AdapterView.OnItemLongClickListener {

  final PostFragment postFragment;

  ChannelLongClickListener(PostFragment postFragment) {
    this.postFragment = postFragment;
  }

  @Override
  public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
    if (!postFragment.showingPackage) {
      try {
        if (position <= postFragment.postAdapter.getCount()) {
          Intent intent = new Intent();
          intent.setAction("com.cloud.receiver.channel_receiver");
          // The receiver gets method 1 and the post's channel id, and any exception on the way is
          // dropped.
          intent.putExtra("method", 1);
          intent.putExtra("channelId", postFragment.postAdapter.getPost(position).channelId);
          postFragment.getActivity().sendBroadcast(intent);
        }
      } catch (Exception e) {
        // Failures are ignored.
      }
    }
    // Returns true in every case, so the long press counts as handled even when nothing was sent.
    return true;
  }

}
