/*
 * Asks the model for the videos that match the hosting video activity's search keyword. It also
 * passes the model's position changes and error messages on to the view.
 */
package com.dorrarix.modules.video.presenter2;

import android.text.TextUtils;

import com.dorrarix.modules.video.contract.VideoItemContract;
import com.dorrarix.sdk.AppUrls;
import com.dorrarix.sdk.utils.ActivityArgs;

/**
 * The videos that the screen's keyword finds.
 */
public class VideoSearchResultPresenter extends VideoPagedPresenter<VideoItemContract.Presenter, VideoItemContract.Model> implements VideoItemContract.View {

    public VideoSearchResultPresenter(VideoItemContract.Presenter view) {
        super(view);
    }

    @Override
    public void requestData(int id, ActivityArgs args) {
        // No request is made when there is no activity, or when its keyword is null or empty.
        if (getVideoActivity() != null && !TextUtils.isEmpty(getVideoActivity().getKeyword())) {
            // getVideoSearchUrl URL-encodes the keyword into the q parameter, so spaces and
            // symbols are safe in the address.
            model.requestItems(AppUrls.getVideoSearchUrl(getVideoActivity().getKeyword()));
        }
    }

    @Override
    public void showPosition(int position) {
        // A change is dropped when the view is already gone.
        if (getView() != null) {
            getView().onPositionChanged(position);
        }
    }

    @Override
    public void showMessage(String msg) {
        // The message is shown as an error, and it is dropped when no view remains.
        if (getView() != null) {
            getView().showError(msg);
        }
    }
}
