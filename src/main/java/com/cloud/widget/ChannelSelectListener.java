/*
 * Updates the programme time list when the highlighted entry in the channel list changes. It takes
 * the channel at the new position from the overlay's channel list, reads that channel's current
 * EPG text from the application database, and either loads that text into the time list adapter
 * and shows the list or hides the list.
 */
package com.cloud.widget;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.cloud.global.DorraRixApplication;
import com.dorrarix.sdk.bean.ChannelBean;

final class ChannelSelectListener implements AdapterView.OnItemSelectedListener {
    final PlayerOverlay owner;

    ChannelSelectListener(PlayerOverlay overlay) {
        this.owner = overlay;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        String content;
        ChannelBean channel = this.owner.channelList.getChannelAt(position);
        // The programme list is looked up by the channel's official id on every selection change.
        content = DorraRixApplication.getInstance().getDatabase().getCurrentEpgContent(channel.getOfficalId()); //get from db
        // Null or empty EPG content hides the list, so a channel with no programme data does not
        // keep the previous channel's entries on screen.
        if(!TextUtils.isEmpty(content)){
        	this.owner.timeListAdapter.loadEpg(content);//set text
        	this.owner.timeListView.setVisibility(View.VISIBLE);
        }else{
        	this.owner.timeListView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {}
}
