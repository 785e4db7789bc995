/*
 * Loads the video history from the server through the paging of VideoPagedModel.
 */
package com.dorrarix.modules.video.model;

import com.dorrarix.common.api.ApiCallback;
import com.dorrarix.modules.video.contract.VideoMainContract;
import com.dorrarix.sdk.CloudApi;
import com.dorrarix.sdk.bean.VideoListBean;

/**
 * The videos that the device opened last, as the server keeps them.
 */
public class VideoHistoryModel extends VideoPagedModel<VideoMainContract.View> implements VideoMainContract.Model {

    @Override
    public void loadData(int type, int position) {
        // type and position are not used: the history always loads from its first page.
        loadFirstPage();
    }

    @Override
    protected void requestPage(ApiCallback<VideoListBean> callback, int offset) {
        // The offset is not sent, so every page request asks for the same history.
        CloudApi.getVideoHistory(callback);
    }
}
