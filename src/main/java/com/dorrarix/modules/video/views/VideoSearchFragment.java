/*
 * Search page with an on-screen keyword builder. Long-clicking a list item appends its title to
 * the keyword, clicking an item deletes the last character, and the edit text is rewritten to show
 * the keyword after each change. The search button reads the edit text and passes a non-empty
 * query to VideoActivity.openSearch. The page uses the search layout and background, with a
 * VideoSearchResultPresenter over a VideoSearchModel.
 */
package com.dorrarix.modules.video.views;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.dorrarix.R;
import com.dorrarix.modules.video.activity.VideoActivity;
import com.dorrarix.modules.video.contract.VideoItemContract;
import com.dorrarix.modules.video.model.VideoSearchModel;
import com.dorrarix.modules.video.presenter2.VideoSearchResultPresenter;
import com.dorrarix.sdk.bean.ItemBean;
import com.dorrarix.ui.base.fragment.BaseLeftRvFragment;
import com.dorrarix.ui.listener.OnViewClickListener;

/**
 * 视频搜索页面
 *
 */

public class VideoSearchFragment extends BaseLeftRvFragment<VideoItemContract.View, VideoActivity>
        implements VideoItemContract.Presenter {
    private Button searchButton;
    private EditText searchEditText;
    /**
     * Built only by item clicks and long clicks. It starts empty, and text typed directly into
     * searchEditText does not change it.
     */
    private String keyword = "";


    public static VideoSearchFragment newInstance() {
        VideoSearchFragment f = new VideoSearchFragment();
        Bundle b = new Bundle();
        f.setArguments(b);
        return f;
    }

    @Override
    protected void loadData() {
        if (getVideoActivity() != null) {
            getVideoActivity().openPage(-1, null);
        }
    }

    @Override
    protected int getLayoutId() {
        // createContentView looks up searchSlug and search_submit in rootView after the base call,
        // so this layout is expected to contain both.
        return R.layout.video_search_layout;
    }

    @Override
    protected void createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.createContentView(inflater, container, savedInstanceState);
        searchEditText = (EditText) rootView.findViewById(R.id.searchSlug);
        searchButton = (Button) rootView.findViewById(R.id.search_submit);
        searchButton.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                submitSearch();
            }
        });
        // Initial focus goes to the content list, not to the edit text.
        getContentView().requestFocus();
    }

    @Override
    protected void initViews() {
        super.initViews();
        setBackgroundRes(rootView, R.drawable.search_bg);
    }

    @Override
    protected void initPresenter() {
        presenter = new VideoSearchResultPresenter(this);
        presenter.attachModel(new VideoSearchModel());
    }

    @Override
    public void requestContentFocus() {
        getContentView().requestFocus();
    }

    @Override
    public void onPositionChanged(int mPosition) {

    }

    @Override
    public void onItemLongClick(View view, int position, int viewType, ItemBean itemBean) {
        // Appends rather than replaces: for example, keyword "ab" and title "c" give "abc".
        keyword = keyword + itemBean.getTitle();
        searchEditText.setText(keyword);
    }

    @Override
    public void onItemClick(View view, int position, int viewType, ItemBean itemBean) {
        // Returning early on an empty keyword keeps substring from being called with an end index
        // of -1.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }

        // 删除最后一个字符
        keyword = keyword.substring(0, keyword.length() - 1);
        searchEditText.setText(keyword);
    }

    @Override
    public void onReload() {

    }

    private void submitSearch() {
        if (getVideoActivity() == null) {
            return;
        }
        // This local shadows the keyword field and takes the edit text's current content instead.
        String keyword = searchEditText.getText().toString();
        if (TextUtils.isEmpty(keyword)) {
            // An empty query only resets the edit text. No search is opened and the keyboard is
            // left as it is.
            searchEditText.setText("");
        } else {
            getVideoActivity().openSearch(keyword);
            hideKeyboard();
        }
    }
}
