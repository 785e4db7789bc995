/*
 * When a source entry is selected, looks up that channel's base URL in the application database.
 * It then either points the source selector at the URL and posts message 16405, or posts 16404
 * when no URL is stored.
 */
package com.cloud.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.cloud.global.DorraRixApplication;
import com.cloud.model.Channel;

final class SourceSelectedListener implements android.widget.AdapterView.OnItemSelectedListener {
	final PlayerActivity playerActivity;

	SourceSelectedListener (final PlayerActivity activity) {
		this.playerActivity = activity;
	}
	
	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {       
        Channel selected = playerActivity.channelList.getChannel(position);
        String baseUrl = DorraRixApplication.getInstance().getDatabaseHelper().getChannelBaseUrl(selected.id);
        // TextUtils.isEmpty treats both null and the empty string as missing, so either case takes
        // the 16404 branch.
        if (!TextUtils.isEmpty(baseUrl)) {
            playerActivity.sourceSelector.selectSource(baseUrl);
            playerActivity.handler.sendEmptyMessage(16405);
        }
        else {
        	playerActivity.handler.sendEmptyMessage(16404);
        }
    }

    /**
     * Nothing is done when the selection is cleared.
     */
    @Override
    public final void onNothingSelected(AdapterView<?> adapterview)
    {
    }
}
