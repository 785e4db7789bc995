/*
 * Shared presenter for the paged video lists. It forwards each page to the screen, asks the model
 * whether more pages exist, and opens a video's detail on click.
 */
package com.dorrarix.modules.video.presenter2;

import android.view.View;

import com.dorrarix.modules.video.activity.VideoActivity;
import com.dorrarix.sdk.bean.ItemBean;
import com.dorrarix.sdk.bean.LayoutBean;
import com.dorrarix.ui.base.mvp.LifecyclePresenter;
import com.dorrarix.ui.base.mvp.PagedMvp;

import java.util.ArrayList;

/**
 * The presenter of a list of videos, page by page: its pages show as they come, and a video opens
 * its detail.
 */
public class VideoPagedPresenter<V extends PagedMvp.Presenter, M extends PagedMvp.Model> extends LifecyclePresenter<V, M> implements PagedMvp.View<V, M> {

    public VideoPagedPresenter(V view) {
        super(view);
    }

    /**
     * Null when there is no activity; the cast expects the host to be a VideoActivity.
     */
    public VideoActivity getVideoActivity() {
        return (VideoActivity) getActivity();
    }

    @Override
    public void showItems(ArrayList<ItemBean> items, int total) {
        if (getView() != null) {
            getView().showItems(items, total);
        }
    }

    @Override
    public void appendItems(ArrayList<ItemBean> items, int total) {
        if (getView() != null) {
            getView().appendItems(items, total);
        }
    }

    /**
     * Blocks of videos show as one list.
     */
    @Override
    public void showLayouts(ArrayList<LayoutBean> layouts) {
        // Flattened in layout order, with the item count as the total; e.g. layouts of 4 and 8
        // items give 12 items, total 12.
        ArrayList<ItemBean> items = new ArrayList<ItemBean>();
        for (LayoutBean layout : layouts) {
            items.addAll(layout.getItems());
        }
        showItems(items, items.size());
    }

    @Override
    public boolean hasMore(int count) {
        // The count is how many videos the screen shows; the model compares it with what it knows
        // of the total.
        return model.hasMore(count);
    }

    @Override
    public void loadMore() {
        model.loadMore();
    }

    @Override
    public void onItemClick(View view, int position, ItemBean item) {
        // The detail opens only while a host activity is there.
        if (getVideoActivity() != null) {
            getVideoActivity().openDetail(item);
        }
    }

    @Override
    public void openPage() {
    }
}
