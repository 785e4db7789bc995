/*
 * Hosts the home screen: it supplies the home fragment to the container base class and, once per
 * creation, either starts the channel given in the launch intent or relaunches the last cached
 * channel. Resume is reported to DorraRixCore, back pops stacked fragments before offering an exit
 * dialog, and the menu key opens the about screen.
 */
package com.dorrarix.modules.home.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.cloud.activity.AboutActivity;
import com.dorrarix.BaseFragment;
import com.dorrarix.common.helpers.DialogHelper;
import com.dorrarix.modules.home.views.HomeFragment;
import com.dorrarix.sdk.DorraRixCore;
import com.dorrarix.ui.base.activity.ContainerActivity;
import com.dorrarix.utils.ChannelLauncher;

public class HomeActivity extends ContainerActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        playBootOrLastChannel();
    }


    @Override
    public BaseFragment createFragment() {
        return HomeFragment.newInstance();
    }

    @Override
    public void onResume() {
        super.onResume();
        DorraRixCore.onHomeResume();
    }

    @Override
    public void onBackAction() {
        // With more than one entry the top fragment is popped; the last entry is never popped
        // here, so backing out at the bottom shows the exit dialog.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            popBackStackFragment();
        } else {
            DialogHelper.showExitDialog(this);
        }
    }



    // Plays the channel passed at boot, or resumes the last cached channel.
    private void playBootOrLastChannel() {
        // Read up front because both branches use it: it is passed to playChannel, and in the
        // non-boot branch only values above 1 trigger a resume, so the default -1 disables it.
        int bootType = getHostActivity().getIntent().getIntExtra("bootType", -1);
        if (getHostActivity().getIntent().getBooleanExtra("isBoot", false)) {
            int channelId = getHostActivity().getIntent().getIntExtra("channelId", -1);
            String sourceId = getHostActivity().getIntent().getStringExtra("channelSource");
            String channeName = getHostActivity().getIntent().getStringExtra("channelName");
            // Plays only with a positive id and a non-empty source, while the name may be null;
            // channelId 0 or a missing channelSource skips playback.
            if (channelId > 0 && !TextUtils.isEmpty(sourceId)) {
                getHostActivity().playChannel(channelId, channeName, sourceId, bootType);
            }
        } else {
            if (bootType > 1) {
                int channeId = DorraRixCore.getPrefInt("cache_last_channel_id", 904);
                String sourceId = DorraRixCore.getPrefString("cache_last_source_id", null);
                String channelName = DorraRixCore.getPrefString("cache_last_channel_name", "CTV");
                int categoryId = DorraRixCore.getPrefInt("cache_last_channel_category", 771);
                int openType = DorraRixCore.getPrefInt("cache_last_channel_type_id", -1);
                // The source default is null, so nothing is launched until a channel has been
                // cached; the other defaults only fill in missing fields.
                if (sourceId != null) {
                    ChannelLauncher.launchChannel(getHostActivity(), channeId, channelName, sourceId, categoryId, openType);
                }
            }
        }
    }

    @Override
    @SuppressLint("RestrictedApi")
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_MENU:
                // The menu key opens the helper screen.
                if(event.getAction() != KeyEvent.ACTION_UP){
                    openActivity(new Intent(this, AboutActivity.class));
                }
                return true;
            default:
                return super.dispatchKeyEvent(event);
        }
    }

}
