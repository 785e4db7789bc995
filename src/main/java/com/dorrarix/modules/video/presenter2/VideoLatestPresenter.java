package com.dorrarix.modules.video.presenter2;

import com.dorrarix.modules.video.contract.VideoMainContract;

/**
 * The history of the videos: a video opens its detail.
 */
public class VideoLatestPresenter extends VideoPagedPresenter<VideoMainContract.Presenter, VideoMainContract.Model> implements VideoMainContract.View {

    public VideoLatestPresenter(VideoMainContract.Presenter view) {
        super(view);
    }
}
