package com.dorrarix.modules.video.presenter2;

import com.dorrarix.modules.video.contract.VideoTypeSelectContract;
import com.dorrarix.sdk.bean.VideoTypeBean;
import com.dorrarix.sdk.utils.ActivityArgs;

/**
 * The videos of the type that the screen was given, page by page: a video opens its detail.
 */
public class VideoListPresenter extends VideoPagedPresenter<VideoTypeSelectContract.Presenter, VideoTypeSelectContract.Model> implements VideoTypeSelectContract.View {
    public VideoListPresenter(VideoTypeSelectContract.Presenter view) {
        super(view);
    }

    @Override
    public void requestData(int id, ActivityArgs args) {
        if (getVideoActivity() != null) {
            model.selectType(getVideoActivity().getVideoType());
        }
    }

    /**
     * The list is of that type now (the page names it already).
     */
    @Override
    public void showType(VideoTypeBean type) {
    }

    @Override
    public void showTypeIndex(int typeIndex) {
        if (getView() != null) {
            getView().onPositionChanged(typeIndex);
        }
    }
}
