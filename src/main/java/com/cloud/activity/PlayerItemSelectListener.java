package com.cloud.activity;

import android.view.View;
import android.widget.AdapterView;

import com.cloud.global.DorraRixApplication;
import com.dorrarix.sdk.bean.ChannelBean;

/**
 * Shows the programme list of the channel selected in the channel list, and hides it when nothing
 * is selected.
 */
final class PlayerItemSelectListener implements AdapterView.OnItemSelectedListener {
    final PlayerActivity activity;

    PlayerItemSelectListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        ChannelBean channel = activity.channelAdapter.getChannelAt(position);
        activity.epgAdapter.loadEpg(DorraRixApplication.getInstance().getDatabase()
                .getCurrentEpgContent(channel.getOfficalId()));
        activity.uiHandler.sendEmptyMessage(16405);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
        activity.uiHandler.sendEmptyMessage(16404);
    }
}
