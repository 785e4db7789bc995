/*
 * Loads the videos of one type, twelve at a time, through the paging of VideoPagedModel.
 */
package com.dorrarix.modules.video.model;

import com.dorrarix.common.api.ApiCallback;
import com.dorrarix.modules.video.contract.VideoTypeSelectContract;
import com.dorrarix.sdk.CloudApi;
import com.dorrarix.sdk.bean.VideoListBean;
import com.dorrarix.sdk.bean.VideoTypeBean;

/**
 * The videos of a type, page by page.
 */
public class VideoListModel extends VideoPagedModel<VideoTypeSelectContract.View> implements VideoTypeSelectContract.Model {
    private VideoTypeBean type;

    @Override
    public void selectType(VideoTypeBean type) {
        // The type must be set before any page is requested, since requestPage reads its id.
        this.type = type;
        loadFirstPage();
    }

    @Override
    protected void requestPage(ApiCallback<VideoListBean> callback, int offset) {
        // e.g. after a first page of 12, loadMore asks for 12 more from offset 12.
        CloudApi.getVideoList(callback, type.getId(), PAGE_SIZE, offset);
    }
}
