/*
 * Gives the overlay-capable video view its own screen layout: inflateLayout inflates
 * video_channel_layout straight into this view and then runs a layout initialiser.
 */
package com.dorrarix.modules.player.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorrarix.R;

public class ChannelVideoView extends DanmakuVideoView {


    public ChannelVideoView(@NonNull Context context) {
        super(context);
    }

    public ChannelVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChannelVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ChannelVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected ViewGroup inflateLayout(Context context) {
        try {
            // Passing this as the root attaches the inflated views as direct children of this
            // view, so nothing has to be added by hand afterwards.
            View.inflate(context, R.layout.video_channel_layout, this);
            initChannelLayout();
        } catch (Exception e) {
            // An inflation or initialiser failure is printed and swallowed, and the method still
            // returns null.
            e.printStackTrace();
        }
        return null;
    }

    private void initChannelLayout() {

    }


}
