/*
 * History page built on the left-list base fragment. It is titled with
 * R.string.vod_history_button, backed by a VideoLatestPresenter over a VideoHistoryModel, and
 * loaded by asking the hosting VideoActivity to open a page with -1.
 */
package com.dorrarix.modules.video.views;

import android.os.Bundle;

import com.dorrarix.R;
import com.dorrarix.modules.video.activity.VideoActivity;
import com.dorrarix.modules.video.contract.VideoMainContract;
import com.dorrarix.modules.video.model.VideoHistoryModel;
import com.dorrarix.modules.video.presenter2.VideoLatestPresenter;
import com.dorrarix.ui.base.fragment.BaseLeftRvFragment;

/**
 * 浏览历史页面
 *
 */

public class VideoLatestFragment extends BaseLeftRvFragment<VideoMainContract.View, VideoActivity>
        implements VideoMainContract.Presenter {

    /**
     * Takes no caller data, so the fragment has no state of its own to save or restore.
     */
    public static VideoLatestFragment newInstance() {
        VideoLatestFragment f = new VideoLatestFragment();
        Bundle b = new Bundle();
        f.setArguments(b);
        return f;
    }

    @Override
    protected void loadData() {
        if (getVideoActivity() != null) {
            // Does nothing when no VideoActivity is attached.
            getVideoActivity().openPage(-1, null);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitle(getString(R.string.vod_history_button));
        setRootView(rootView);
    }

    @Override
    protected void initPresenter() {
        presenter = new VideoLatestPresenter(this);
        presenter.attachModel(new VideoHistoryModel());
    }

    @Override
    public void onPositionChanged(int mPosition) {

    }

    @Override
    public void onReload() {

    }


}
