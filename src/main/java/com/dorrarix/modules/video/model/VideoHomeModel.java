/*
 * Fetches the video types from the server, keeps them, and turns them into one four-column layout
 * of cards: one card per type, then history and search. The presenter maps a clicked card back to
 * its type through getVideoType.
 */
package com.dorrarix.modules.video.model;

import com.dorrarix.BaseActivity;
import com.dorrarix.R;
import com.dorrarix.common.api.ApiCallback;
import com.dorrarix.modules.video.contract.VideoTypeContract;
import com.dorrarix.sdk.CloudApi;
import com.dorrarix.sdk.bean.ItemBean;
import com.dorrarix.sdk.bean.LayoutBean;
import com.dorrarix.sdk.bean.VideoTypeBean;
import com.dorrarix.sdk.bean.VideoTypeListBean;
import com.dorrarix.sdk.request.ApiResponse;
import com.dorrarix.sdk.utils.ActivityUtils;
import com.dorrarix.ui.base.presenter.BasePresenter;

import java.util.ArrayList;

/**
 * The home of the videos: a card for each type of the server, then the history and the search.
 */
public class VideoHomeModel extends BasePresenter<VideoTypeContract.View> implements VideoTypeContract.Model {
    private ArrayList<VideoTypeBean> types = new ArrayList<VideoTypeBean>();

    @Override
    public void loadData(int type, int position) {
        CloudApi.getVideoTypes(new ApiCallback<VideoTypeListBean>(true) {
            @Override
            public BaseActivity getActivity() {
                return view == null ? null : (BaseActivity) ActivityUtils.findActivity(view.getContext());
            }

            @Override
            public void onResponse(int responseCode, ApiResponse response, VideoTypeListBean list) {
                // Kept so that getVideoType can find a clicked card's type later.
                types = list.getTypes();
                if (view != null) {
                    view.showLayouts(layouts());
                }
            }
        });
    }

    private ArrayList<LayoutBean> layouts() {
        ArrayList<ItemBean> items = new ArrayList<ItemBean>();
        for (VideoTypeBean type : types) {
            items.add(new ItemBean(type.getName(), type.getId()));
        }
        // History and search take their string resource ids as ids, which is how the presenter
        // tells them from types; e.g. 3 types give 5 cards.
        items.add(new ItemBean(view.getContext().getString(R.string.vod_history_button), R.string.vod_history_button));
        items.add(new ItemBean(view.getContext().getString(R.string.vod_search_button), R.string.vod_search_button));
        LayoutBean layout = new LayoutBean();
        layout.setColumns(4);
        layout.setItems(items);
        ArrayList<LayoutBean> layouts = new ArrayList<LayoutBean>();
        layouts.add(layout);
        return layouts;
    }

    @Override
    public VideoTypeBean getVideoType(int type) {
        // Linear search over the types last received; null for an id not among them, e.g. before
        // the first answer.
        for (VideoTypeBean videoType : types) {
            if (videoType.getId() == type) {
                return videoType;
            }
        }
        return null;
    }
}
