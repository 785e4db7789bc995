/*
 * Passes the home layouts on to the screen and opens a page for the tapped card, telling the cards
 * apart by their ids.
 */
package com.dorrarix.modules.video.presenter2;

import android.view.View;

import com.dorrarix.R;
import com.dorrarix.modules.video.activity.VideoActivity;
import com.dorrarix.modules.video.contract.VideoTypeContract;
import com.dorrarix.modules.video.views.VideoLatestFragment;
import com.dorrarix.modules.video.views.VideoListFragment;
import com.dorrarix.modules.video.views.VideoSearchFragment;
import com.dorrarix.sdk.bean.ItemBean;
import com.dorrarix.sdk.bean.LayoutBean;
import com.dorrarix.ui.base.mvp.LifecyclePresenter;

import java.util.ArrayList;

/**
 * The home of the videos: a type opens its list, the history and the search their pages.
 */
public class VideoHomePresenter extends LifecyclePresenter<VideoTypeContract.Presenter, VideoTypeContract.Model> implements VideoTypeContract.View {

    public VideoHomePresenter(VideoTypeContract.Presenter view) {
        super(view);
    }

    @Override
    public void showLayouts(ArrayList<LayoutBean> layouts) {
        if (getView() != null) {
            getView().showLayouts(layouts);
        }
    }

    @Override
    public void onItemClick(View view, int position, ItemBean item) {
        // Null once the presenter has no activity; the cast expects the host to be a
        // VideoActivity.
        VideoActivity activity = (VideoActivity) getActivity();
        if (activity == null) {
            return;
        }
        // These two ids are the string resource ids that VideoHomeModel gives its history and
        // search cards.
        if (item.getId() == R.string.vod_history_button) {
            activity.openFragment(VideoLatestFragment.newInstance());
        } else if (item.getId() == R.string.vod_search_button) {
            activity.openFragment(VideoSearchFragment.newInstance());
        } else {
            // Any other id is taken as a type id. getVideoType returns null for an unknown one,
            // and the list page is opened with that null.
            activity.openFragment(VideoListFragment.newInstance(model.getVideoType(item.getId())));
        }
    }

    @Override
    public void openPage() {
    }
}
