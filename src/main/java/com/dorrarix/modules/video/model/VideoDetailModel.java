/*
 * Fetches one video's detail from the server and hands it to the view with an empty layout list.
 * Failures and errors alike end in the view's empty state.
 */
package com.dorrarix.modules.video.model;

import com.dorrarix.BaseActivity;
import com.dorrarix.common.api.ApiCallback;
import com.dorrarix.modules.video.contract.VideoDetailContract;
import com.dorrarix.sdk.CloudApi;
import com.dorrarix.sdk.bean.LayoutBean;
import com.dorrarix.sdk.bean.VideoDetailBean;
import com.dorrarix.sdk.request.ApiResponse;
import com.dorrarix.sdk.utils.ActivityUtils;
import com.dorrarix.ui.base.presenter.BasePresenter;

import java.util.ArrayList;

/**
 * A video's detail, by its id.
 */
public class VideoDetailModel extends BasePresenter<VideoDetailContract.View> implements VideoDetailContract.Model {

    @Override
    public void loadData(int id, int position) {
        CloudApi.getVideoDetail(new ApiCallback<VideoDetailBean>(false) {
            @Override
            public BaseActivity getActivity() {
                // The activity is found from the view's context; once the view is gone there is
                // none.
                return view == null ? null : (BaseActivity) ActivityUtils.findActivity(view.getContext());
            }

            @Override
            public void onResponse(int responseCode, ApiResponse response, VideoDetailBean detail) {
                if (view != null) {
                    // No layouts come with a detail; the list passed is empty but not null.
                    view.showDetail(detail, new ArrayList<LayoutBean>());
                }
            }

            @Override
            public void onFailure(int statusCode, int responseCode, ApiResponse response, String data) {
                if (view != null) {
                    view.showEmpty();
                }
            }

            @Override
            public void onError(int statusCode, ApiResponse response, String data) {
                // Errors are passed on with -1 as their response code, so the view shows the same
                // empty state as on a failure.
                onFailure(statusCode, -1, response, data);
            }
        }, id);
    }
}
