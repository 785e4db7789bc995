/*
 * Video home page. It sets its title from R.string.diy_video, builds a VideoHomePresenter with a
 * VideoHomeModel, and on loadData asks the hosting VideoActivity to open a page with -1 and a null
 * second argument.
 */
package com.dorrarix.modules.video.views;

import android.content.Context;
import android.os.Bundle;

import com.dorrarix.R;
import com.dorrarix.modules.video.activity.VideoActivity;
import com.dorrarix.modules.video.contract.VideoTypeContract;
import com.dorrarix.modules.video.model.VideoHomeModel;
import com.dorrarix.modules.video.presenter2.VideoHomePresenter;
import com.dorrarix.ui.base.fragment.BaseVlayoutPageFragment;

/**
 * 视频首页
 *
 */

public class VideoHomeFragment extends BaseVlayoutPageFragment<VideoTypeContract.View, VideoActivity>
        implements VideoTypeContract.Presenter {

    public static VideoHomeFragment newInstance() {
        VideoHomeFragment f = new VideoHomeFragment();
        Bundle b = new Bundle();
        f.setArguments(b);
        return f;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitle(getString(R.string.diy_video));
        // super.initViews runs first, so the title is set after the base views exist and before
        // rootView is registered.
        setRootView(rootView);
    }

    @Override
    protected void loadData() {
        if (getVideoActivity() != null) {
            // Skipped when no VideoActivity is available. The value -1 is passed where the detail
            // page passes its stId.
            getVideoActivity().openPage(-1, null);
        }
    }


    @Override
    protected void initPresenter() {
        presenter = new VideoHomePresenter(this);
        presenter.attachModel(new VideoHomeModel());
    }




    @Override
    public void onPositionChanged(int mPosition) {

    }

    @Override
    public void onReload() {

    }


}
