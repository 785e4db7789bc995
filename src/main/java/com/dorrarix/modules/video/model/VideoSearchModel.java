/*
 * Runs a video search from a request address through VideoPagedModel's paging, and shows a message
 * when nothing is found.
 */
package com.dorrarix.modules.video.model;

import com.dorrarix.R;
import com.dorrarix.common.api.ApiCallback;
import com.dorrarix.modules.video.contract.VideoItemContract;
import com.dorrarix.sdk.CloudApi;
import com.dorrarix.sdk.bean.VideoListBean;

/**
 * The videos that a search finds (its address names what it looks for).
 */
public class VideoSearchModel extends VideoPagedModel<VideoItemContract.View> implements VideoItemContract.Model {
    private String url;

    @Override
    public void requestItems(String url) {
        // A new search always starts from the first page.
        this.url = url;
        loadFirstPage();
    }

    @Override
    protected void requestPage(ApiCallback<VideoListBean> callback, int offset) {
        // The offset is not sent; every page request goes to the same address.
        CloudApi.request(callback, url, null);
    }

    @Override
    protected void onPageShown(VideoListBean page) {
        // Called only after a page was shown to a live view, so view is set here. When there are
        // results, the list goes back to its first item.
        if (page.getTotal() == 0) {
            view.showMessage(view.getContext().getString(R.string.vod_search_empty));
        } else {
            view.showPosition(0);
        }
    }
}
