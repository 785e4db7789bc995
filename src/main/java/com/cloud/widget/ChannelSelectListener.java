package com.cloud.widget;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.cloud.global.DorraRixApplication;
import com.dorrarix.sdk.bean.ChannelBean;

final class ChannelSelectListener implements AdapterView.OnItemSelectedListener {
    final PlayerOverlayView owner;

    ChannelSelectListener(PlayerOverlayView playerOverlayView) {
        this.owner = playerOverlayView;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        String content;
        ChannelBean channel = this.owner.channelAdapter.getChannel(position);
        // The description is looked up by the channel's official id on every selection change.
        content = DorraRixApplication.getInstance().getDatabase().getChannelDescription(channel.getOfficalId()); //get from db
        // TextUtils.isEmpty treats null and "" alike. Either one hides the panel, so text from the
        // previous channel is not left showing.
        if(!TextUtils.isEmpty(content)){
        	this.owner.descriptionView.setDescription(content);//set text
        	this.owner.descriptionPanel.setVisibility(View.VISIBLE);
        }else{
        	this.owner.descriptionPanel.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {}
}
