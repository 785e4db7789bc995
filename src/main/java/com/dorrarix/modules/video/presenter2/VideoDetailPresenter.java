/*
 * Puts a video's detail on screen and lets the user move among its sources. showDetail keeps the
 * detail and resets the source index. Each openPage moves to the next source, sets it as the
 * detail's source URL and reloads the detail.
 */
package com.dorrarix.modules.video.presenter2;

import android.view.View;

import com.dorrarix.R;
import com.dorrarix.modules.video.contract.VideoDetailContract;
import com.dorrarix.sdk.bean.ItemBean;
import com.dorrarix.sdk.bean.LayoutBean;
import com.dorrarix.sdk.bean.VideoDetailBean;
import com.dorrarix.ui.base.mvp.LifecyclePresenter;

import java.util.ArrayList;

/**
 * A video's detail: what the server tells of it, its sources one after the other (openPage).
 */
public class VideoDetailPresenter extends LifecyclePresenter<VideoDetailContract.Presenter, VideoDetailContract.Model> implements VideoDetailContract.View {
    private VideoDetailBean detail;
    private int source;

    public VideoDetailPresenter(VideoDetailContract.Presenter view) {
        super(view);
    }

    @Override
    public void showDetail(VideoDetailBean item, ArrayList<LayoutBean> layouts) {
        // A detached view gets nothing, and the detail is not kept.
        if (getView() == null) {
            return;
        }
        detail = item;
        // A new detail starts from its first source.
        source = 0;
        getView().loadDetail(item);
        // The number of sources is passed, not an index.
        getView().selectEpisode(item.getSources().size());
        getView().showLayouts(layouts);
    }

    @Override
    public void showEmpty() {
        if (getView() != null) {
            getView().showError(getView().getString(R.string.loading_data_error));
        }
    }

    @Override
    public void showLayouts(ArrayList<LayoutBean> layouts) {
        if (getView() != null) {
            getView().showLayouts(layouts);
        }
    }

    @Override
    public void onItemClick(View view, int position, ItemBean item) {
    }

    /**
     * The next of the video's sources.
     */
    @Override
    public void openPage() {
        // An empty source list is skipped, which also keeps the modulo below from dividing by
        // zero.
        if (detail != null && getView() != null && !detail.getSources().isEmpty()) {
            // Wraps around: with 3 sources the index goes 0, 1, 2, then 0 again.
            source = (source + 1) % detail.getSources().size();
            detail.setSourceUrl(detail.getSources().get(source));
            getView().loadDetail(detail);
        }
    }
}
