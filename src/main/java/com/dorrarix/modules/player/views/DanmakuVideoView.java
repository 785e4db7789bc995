/*
 * Layers a ZGDanmakuView comment overlay over the base video view and drives it through a guarded
 * lifecycle. initLayout builds the overlay after the base layout when the enabled flag is on, and
 * startDanmaku configures it and raises danmakuReady. Every pause, resume, hide, stop, clear and
 * release wrapper does nothing until that flag is set. sendDanmaku feeds text separated by "||"
 * into the overlay and schedules a task that stops or disables it 120 seconds later; detaching
 * from the window releases it.
 */
package com.dorrarix.modules.player.views;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorrarix.R;
import com.dorrarix.config.AppConfig;

import org.zhgeaits.zgdanmaku.b.c;
import org.zhgeaits.zgdanmaku.view.ZGDanmakuView;

public class DanmakuVideoView extends BaseVideoView {

    /**
     * Stays null until initDanmakuView runs with the enabled flag on; switchDanmaku(1) creates it
     * on demand.
     */
    private ZGDanmakuView danmakuView;
    /**
     * Once true, initDanmakuView keeps it true whatever the config says; only switchDanmaku with a
     * type other than 1 sets it back to false.
     */
    private boolean danmakuEnabled;
    /**
     * Filled from the sp_26 dimension in startDanmaku and used as the height of every item built
     * in showDanmakus; it stays 0 until startDanmaku has run with the overlay enabled.
     */
    private float lineHeight;

    /**
     * False from initDanmakuView until startDanmaku has finished configuring the overlay; the
     * control wrappers test it before touching the overlay.
     */
    protected boolean danmakuReady = false;

    public DanmakuVideoView(@NonNull Context context) {
        super(context);
    }

    public DanmakuVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DanmakuVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void initLayout(Context context) {
        // The base layout is built first, so the overlay added at index 1 lands after the child
        // already at index 0.
        super.initLayout(context);
        initDanmakuView();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the overlay after the base detach work, but only if it was started.
        releaseDanmaku();
    }

    /**
     * Re-reads the enabled flag on each call, keeping it on if it was already set, and builds a new
     * overlay only when the flag is on.
     */
    protected void initDanmakuView() {
        try {
            danmakuReady = false;
            danmakuEnabled = danmakuEnabled || AppConfig.getInstance().isDanmakuEnabled();
            if (danmakuEnabled) {
                danmakuView = new ZGDanmakuView(getContext());
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                danmakuView.setLayoutParams(lp);
                // Index 1 requires at least one existing child; if addView throws, the catch
                // swallows it and danmakuView stays assigned but unattached.
                addView(danmakuView, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startDanmaku() {
        try {
            if (danmakuEnabled) {
                lineHeight = getResources().getDimension(R.dimen.sp_26);
                org.zhgeaits.zgdanmaku.c.e.a();
                // The overlay is set to speed 100, 14 lines, leading 2 and the sp_26 line height.
                danmakuView.setSpeed(100F);
                danmakuView.setLines(14);
                danmakuView.setLeading(2);
                danmakuView.setLineHeight(this.lineHeight);
                // The flag is raised before resumeDanmaku because resumeDanmaku returns early
                // while it is false.
                danmakuReady = true;
                if (danmakuEnabled) {
                    resumeDanmaku();
                } else {
                    hideDanmaku();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like the wrappers that follow, this needs both a created overlay and a completed
     * startDanmaku, and any library exception is printed and dropped.
     */
    public void resumeDanmaku() {
        if (danmakuView != null && danmakuReady) {
            try {
                danmakuView.a();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void pauseDanmaku() {
        if (danmakuView != null && danmakuReady) {
            try {
                danmakuView.d();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void hideDanmaku() {
        if (danmakuView != null && danmakuReady) {
            try {
                danmakuView.c();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void stopDanmaku() {
        if (danmakuView != null && danmakuReady) {
            try {
                danmakuView.e();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void clearDanmakuScreen() {
        // Unlike the other wrappers, clearing also needs the enabled flag, so it does nothing
        // after switchDanmaku(0).
        if (danmakuView != null && danmakuEnabled && danmakuReady) {
            try {
                danmakuView.f();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void releaseDanmaku() {
        // Neither danmakuView nor danmakuReady is reset here.
        if (danmakuView != null && danmakuReady) {
            try {
                danmakuView.b();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void switchDanmaku(int type) {//1 show, anything else hide
        try {
            if (type == 1) {
                // The flag is set first because initDanmakuView and startDanmaku both do nothing
                // while it is false.
                danmakuEnabled = true;
                if (danmakuView == null || !danmakuReady) {
                    if (danmakuView == null) {
                        initDanmakuView();
                    }
                    startDanmaku();
                }
                if (danmakuView != null) {
                    if (danmakuView.i()) {
                        pauseDanmaku();
                    }
                    if (!danmakuView.g()) {
                        resumeDanmaku();
                    }
                }
            } else {
                danmakuEnabled = false;
                if (danmakuView != null) {
                    if (!danmakuView.i()) {
                        hideDanmaku();
                    }
                    if (danmakuView.g()) {
                        releaseDanmaku();
                    }
                }
            }
        } catch (Throwable throwable) {
            // Throwable rather than Exception is caught, so errors from the overlay library are
            // also printed and swallowed.
            throwable.printStackTrace();
        }
    }

    public boolean isDanmakuPlaying() {
        // Does not check danmakuReady, only that the overlay exists.
        if (danmakuView != null) {
            return danmakuView.h();
        }
        return false;
    }

    public void sendDanmaku(final String danmakuList, final boolean special) {
        // Empty or null text is ignored, and so is any text while disabled unless special is true.
        if (TextUtils.isEmpty(danmakuList)) return;

        if (danmakuEnabled || special) {
            if (danmakuEnabled) {
                // Both pending timers are cancelled so an earlier send cannot stop the overlay in
                // the middle of this batch.
                removeCallbacks(disableDanmakuTask);
                removeCallbacks(stopDanmakuTask);
                showDanmakus(danmakuList, special, false);
            } else {
                removeCallbacks(disableDanmakuTask);
                removeCallbacks(stopDanmakuTask);
                // Special text while disabled turns the overlay on, waits 5 * 1000 = 5000 ms, then
                // shows the text with needDisable set, so it is switched off again 120 s after
                // that.
                switchDanmaku(1);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        removeCallbacks(disableDanmakuTask);
                        removeCallbacks(stopDanmakuTask);
                        showDanmakus(danmakuList, special, true);
                    }
                }, 5 * 1000);
            }
        } else {
            return;
        }
    }

    /**
     * Posted by showDanmakus when needDisable is true; it turns the overlay off through
     * switchDanmaku(0).
     */
    private Runnable disableDanmakuTask = new Runnable() {
        @Override
        public void run() {
            switchDanmaku(0);
        }
    };

    /**
     * Posted by showDanmakus for normal sends; it only stops the overlay and keeps the enabled
     * flag.
     */
    private Runnable stopDanmakuTask = new Runnable() {
        @Override
        public void run() {
            stopDanmaku();
        }
    };

    protected void showDanmakus(String danmakuList, boolean special, boolean needDisable) {
        if (TextUtils.isEmpty(danmakuList)) return;
        removeCallbacks(disableDanmakuTask);

        // Items already on screen are cleared before the new batch when the overlay reports it is
        // playing.
        if (isDanmakuPlaying()) {
            clearDanmakuScreen();
        }
        // The bars are escaped because | means alternation in a regex; "a||b" gives ["a", "b"],
        // and "a||" gives ["a"] because trailing empty parts are dropped.
        String[] delimiter = danmakuList.split("\\|\\|");
        for (String texts : delimiter) {
            // Each item is stamped with the current elapsedRealtime and the shared line height;
            // special items use 0xFFB71C1C and normal ones opaque white 0xFFFFFFFF.
            c danmaku = special ?
                    org.zhgeaits.zgdanmaku.b.b_2.a(SystemClock.elapsedRealtime(), texts, 0xFFB71C1C, lineHeight) :
                    org.zhgeaits.zgdanmaku.b.b_2.a(SystemClock.elapsedRealtime(), texts, 0xFFFFFFFF, lineHeight);
            danmakuView.a(danmaku);
        }
        // 120 * 1000 = 120000 ms after the last batch, either the stop or the disable task runs,
        // depending on needDisable.
        if (!needDisable)
            postDelayed(stopDanmakuTask, 120 * 1000);
        else
            postDelayed(disableDanmakuTask, 120 * 1000);
    }

}
