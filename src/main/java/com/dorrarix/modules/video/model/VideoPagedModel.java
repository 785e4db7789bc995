package com.dorrarix.modules.video.model;

import com.dorrarix.BaseActivity;
import com.dorrarix.common.api.ApiCallback;
import com.dorrarix.sdk.bean.VideoListBean;
import com.dorrarix.sdk.request.ApiResponse;
import com.dorrarix.sdk.utils.ActivityUtils;
import com.dorrarix.ui.base.mvp.PagedMvp;
import com.dorrarix.ui.base.presenter.BasePresenter;

/**
 * A list of videos that the server gives page by page (from an offset): the first page shows, the
 * next ones are added, while fewer than the list's total are loaded.
 */
public abstract class VideoPagedModel<V extends PagedMvp.View> extends BasePresenter<V> implements PagedMvp.Model<V> {
    static final int PAGE_SIZE = 12;
    private int loaded;
    private int total;
    private ApiCallback<VideoListBean> current;

    /**
     * Asks the server for the page from that offset, answering to the callback.
     */
    protected abstract void requestPage(ApiCallback<VideoListBean> callback, int offset);

    protected void loadFirstPage() {
        loaded = 0;
        total = 0;
        current = pageCallback(0);
        requestPage(current, 0);
    }

    @Override
    public boolean hasMore(int count) {
        return count < total;
    }

    @Override
    public void loadMore() {
        current = pageCallback(loaded);
        requestPage(current, loaded);
    }

    private ApiCallback<VideoListBean> pageCallback(final int offset) {
        return new ApiCallback<VideoListBean>(true) {
            @Override
            public BaseActivity getActivity() {
                return view == null ? null : (BaseActivity) ActivityUtils.findActivity(view.getContext());
            }

            @Override
            public void onResponse(int responseCode, ApiResponse response, VideoListBean page) {
                // A response for a request that has since been replaced is ignored.
                if (current != this) {
                    return;
                }
                loaded = offset + page.getCount();
                total = page.getTotal();
                if (view == null) {
                    return;
                }
                if (offset == 0) {
                    view.showItems(page.getItems(), total);
                } else {
                    view.appendItems(page.getItems(), total);
                }
                onPageShown(page);
            }
        };
    }

    /**
     * A page is shown.
     */
    protected void onPageShown(VideoListBean page) {
    }
}
