/*
 * Lists the videos of one type. newInstance keeps the VideoTypeBean in a field, initViews titles
 * the page with its name, and loadData gives the bean to the hosting VideoActivity before asking
 * it to open a page. A VideoListPresenter over a VideoListModel is built in initPresenter. The
 * bean is parcelled in saveState and read back in restoreState under the same key.
 */
package com.dorrarix.modules.video.views;

import android.os.Bundle;

import com.dorrarix.modules.video.activity.VideoActivity;
import com.dorrarix.modules.video.contract.VideoTypeSelectContract;
import com.dorrarix.modules.video.model.VideoListModel;
import com.dorrarix.modules.video.presenter2.VideoListPresenter;
import com.dorrarix.sdk.bean.VideoTypeBean;
import com.dorrarix.ui.base.fragment.BaseLeftRvFragment;

/**
 * 视频列表页面
 *
 */

public class VideoListFragment extends BaseLeftRvFragment<VideoTypeSelectContract.View, VideoActivity>
        implements VideoTypeSelectContract.Presenter {

    /**
     * Null if newInstance was given null. In that case the title is not set and setVideoType
     * receives null.
     */
    private VideoTypeBean videoTypeBean;

    public static VideoListFragment newInstance(VideoTypeBean typeBean) {
        VideoListFragment f = new VideoListFragment();
        Bundle b = new Bundle();
        f.setArguments(b);
        f.setVideoTypeBean(typeBean);
        return f;
    }

    private void setVideoTypeBean(
            VideoTypeBean typeBean) {
        this.videoTypeBean = typeBean;
    }

    @Override
    protected void loadData() {
        if (getVideoActivity() != null) {
            // The type is handed over before openPage so the activity already holds it when the
            // page opens.
            getVideoActivity().setVideoType(videoTypeBean);
            getVideoActivity().openPage(-1, null);
        }
    }

    @Override
    protected void saveState(Bundle outState) {
        super.saveState(outState);
        outState.putParcelable("mVideoTypeBean", videoTypeBean);
    }

    @Override
    protected void restoreState(Bundle b) {
        super.restoreState(b);
        // A null bundle keeps the bean set by newInstance.
        if(b != null){
            videoTypeBean = (VideoTypeBean) b.getParcelable("mVideoTypeBean");
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        if(videoTypeBean != null) {
            setTitle(videoTypeBean.getName());
        }
        setRootView(rootView);
    }

    @Override
    protected void initPresenter() {
        presenter = new VideoListPresenter(this);
        presenter.attachModel(new VideoListModel());
    }

    @Override
    public void onPositionChanged(int mPosition) {

    }

    @Override
    public void onReload() {

    }

}
