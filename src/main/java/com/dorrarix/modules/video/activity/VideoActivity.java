package com.dorrarix.modules.video.activity;

import com.dorrarix.BaseFragment;
import com.dorrarix.modules.video.views.VideoDetailFragment;
import com.dorrarix.modules.video.views.VideoHomeFragment;
import com.dorrarix.sdk.bean.ItemBean;
import com.dorrarix.sdk.bean.VideoTypeBean;
import com.dorrarix.sdk.utils.ActivityArgs;
import com.dorrarix.ui.base.activity.ContainerActivity;

/**
 * The videos on demand: their home (the types), and the pages opened over it (a type's list, the
 * history, the search, a video's detail). A page asks for its data through openPage, in the type
 * or with the keyword that the screen was given.
 */
public class VideoActivity extends ContainerActivity {
    private VideoTypeBean videoType;
    private String keyword = "";

    @Override
    public BaseFragment createFragment() {
        return VideoHomeFragment.newInstance();
    }

    /**
     * The page in front loads its data (of that id, -1 for a page of no one video).
     */
    public void openPage(int id, ActivityArgs args) {
        BaseFragment page = (BaseFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (page != null && page.getPresenter() != null) {
            page.getPresenter().requestData(id, args);
        }
    }

    public VideoTypeBean getVideoType() {
        return videoType;
    }

    public void setVideoType(VideoTypeBean videoType) {
        this.videoType = videoType;
    }

    public String getKeyword() {
        return keyword;
    }

    /**
     * The search page looks for the keyword.
     */
    public void openSearch(String keyword) {
        this.keyword = keyword;
        openPage(-1, null);
    }

    public void openDetail(ItemBean video) {
        openFragment(VideoDetailFragment.newInstance(video.getTitle(), video.getImageUrl(), video.getId()));
    }
}
