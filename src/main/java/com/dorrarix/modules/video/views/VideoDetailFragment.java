/*
 * Shows the detail page of one video on a focus-driven screen. newInstance stores the name, logo
 * URL and stId in fields, initViews shows the name and logo, and loadData asks the hosting
 * VideoActivity to open the page for stId. The presenter built in initPresenter sends results back
 * through loadDetail, which fills the text views and keeps the source URL, and through
 * selectEpisode, which labels or hides the change-source button. Clicks show the description in a
 * dialog, pass change-source to the presenter and open the source URL in a WebViewActivity. The
 * three caller values survive recreation through saveState and restoreState.
 */
package com.dorrarix.modules.video.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cloud.activity.WebViewActivity;
import com.dorrarix.R;
import com.dorrarix.common.helpers.DialogHelper;
import com.dorrarix.config.GlideHelper;
import com.dorrarix.modules.video.activity.VideoActivity;
import com.dorrarix.modules.video.contract.VideoDetailContract;
import com.dorrarix.modules.video.model.VideoDetailModel;
import com.dorrarix.modules.video.presenter2.VideoDetailPresenter;
import com.dorrarix.sdk.bean.VideoDetailBean;
import com.dorrarix.ui.base.BaseRecyclerView;
import com.dorrarix.ui.base.fragment.BaseVlayoutPageFragment;
import com.dorrarix.ui.listener.OnViewClickListener;
import com.dorrarix.ui.views.common.FocusButton;
import com.dorrarix.ui.views.common.FocusImageView;
import com.dorrarix.ui.views.common.FocusTextView;
import com.dorrarix.ui.views.focus.FocusDrawer;
import com.dorrarix.ui.views.focus.FocusManager;

/**
 * 视频剧类似详情页
 *
 */

public class VideoDetailFragment extends BaseVlayoutPageFragment<VideoDetailContract.View, VideoActivity>
        implements VideoDetailContract.Presenter {

    private TextView titleView;
    private TextView actorsView;
    private TextView directorView;
    private TextView subTitleView;
    private FocusTextView descriptionView;
    private FocusButton changeSourceButton;
    private FocusTextView sourceUrlView;
    private FocusImageView logoView;
    /**
     * Set by loadDetail and read when the source-URL view is clicked. It is null until detail has
     * loaded, and in that case the WebViewActivity gets a null "url" extra.
     */
    private String sourceUrl;
    // information from caller
    private String videoName;
    private String logoUrl;
    private int stId;
    /**
     * Shared focus manager that every focus listener below passes to FocusDrawer.
     */
    private final FocusManager focusManager = FocusManager.getInstance();


    /**
     * The argument bundle stays empty and the three values go straight into fields, so saveState
     * and restoreState are what carry them across recreation.
     */
    public static VideoDetailFragment newInstance(
            String videoName,
            String logoUrl,
            int stId) {
        VideoDetailFragment f = new VideoDetailFragment();
        Bundle b = new Bundle();
        f.setArguments(b);
        f.setVideoInfo(videoName, logoUrl, stId);
        return f;
    }

    private void setVideoInfo(String videoName, String logoUrl, int stId) {
        this.videoName = videoName;
        this.logoUrl = logoUrl;
        this.stId = stId;
    }

    @Override
    protected void initPresenter() {
        presenter = new VideoDetailPresenter(this);
        presenter.attachModel(new VideoDetailModel());
    }

    @Override
    public void selectEpisode(int siteCount){
        // With more than one site, for example siteCount 3, the button text becomes the
        // vod_detail_source_name format filled with 3. With 1 or fewer sites the button is removed
        // from the layout instead of relabelled.
        if(siteCount > 1){
            changeSourceButton.setText(String.format(getString(R.string.vod_detail_source_name), siteCount));
        } else {
            changeSourceButton.setVisibility(View.GONE);
        }
    }


    @Override
    protected void createContentView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Inflated without attaching to container; initViews later hands rootView to setRootView.
        rootView = inflater.inflate(R.layout.video_detail_layout, container, false);
        recyclerView = (BaseRecyclerView) rootView.findViewById(R.id.main_view);
        descriptionView = (FocusTextView) rootView.findViewById(R.id.description);
        actorsView  = (TextView) rootView.findViewById(R.id.actors);
        sourceUrlView = (FocusTextView) rootView.findViewById(R.id.source_url);
        directorView = (TextView) rootView.findViewById(R.id.director);
        subTitleView = (TextView) rootView.findViewById(R.id.sub_title);
        titleView = (TextView) rootView.findViewById(R.id.title);
        changeSourceButton = (FocusButton) rootView.findViewById(R.id.change_source_button);
        logoView = (FocusImageView) rootView.findViewById(R.id.logo);

        // Gives initial focus to the recycler view rather than to the description or the buttons.
        recyclerView.requestFocus();

        // Each focusable view raises itself above its siblings when it gains focus, then lets
        // FocusDrawer apply the focused or unfocused state. The same pattern repeats for the
        // source URL and the change-source button.
        descriptionView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    FocusDrawer.bringToFront(v);
                }
                FocusDrawer.applyFocusState(v, hasFocus, focusManager, 0);
            }
        });

        sourceUrlView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    FocusDrawer.bringToFront(v);
                }
                FocusDrawer.applyFocusState(v, hasFocus, focusManager, 0);
            }
        });

        changeSourceButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    FocusDrawer.bringToFront(v);
                }
                FocusDrawer.applyFocusState(v,hasFocus,focusManager,0);
            }
        });
        descriptionView.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // Shows the full description with the video name as the dialog title. The text is
                // whatever loadDetail last formatted into the view.
                DialogHelper.showTextDialog(getHostContext(), videoName, descriptionView.getText());
            }
        });

        changeSourceButton.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // Change-source handling is left entirely to the presenter.
                presenter.openPage();
            }
        });

        sourceUrlView.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // A failed launch is caught and only its stack trace is printed, so the click has
                // no other effect.
                try {
                    Intent intent = new Intent(getHostContext(), WebViewActivity.class);
                    intent.putExtra("url", sourceUrl);
                    startActivity(intent);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    protected void initViews() {
        // Both caller values are optional: a null name leaves the layout's own title, and a null
        // logo URL skips the Glide load.
        if(videoName != null) {
            titleView.setText(videoName);
        }
        if(logoUrl != null){
            GlideHelper.with(this).load(logoUrl).into(logoView);
        }
        setRootView(rootView);
    }


    @Override
    public void loadDetail(VideoDetailBean detailBean) {
        // Kept apart from the formatted text in sourceUrlView so the click handler can pass the
        // raw URL.
        sourceUrl = detailBean.getSourceUrl();
        // Each field goes into its own string-resource format. The sub-title format takes three
        // arguments, in the order year, area, category.
        actorsView.setText(String.format(getString(R.string.vod_detail_actors), detailBean.getActors()));
        directorView.setText(String.format(getString(R.string.vod_detail_directors), detailBean.getDirectors()));
        sourceUrlView.setText(String.format(getString(R.string.vod_detail_source_url), detailBean.getSourceUrl()));
        subTitleView.setText(String.format(getString(R.string.vod_detail_sub_title), detailBean.getYear(), detailBean.getArea(), detailBean.getCategory()));
        descriptionView.setText(String.format(getString(R.string.vod_detail_description), detailBean.getDescription()));

    }

    @Override
    protected void loadData() {
        if (getVideoActivity() != null) {
            // Asks the activity, not the presenter, to open the page for this video's stId.
            // Nothing happens when no VideoActivity is available.
            getVideoActivity().openPage(stId, null);
        }
    }

    @Override
    protected void saveState(Bundle outState) {
        super.saveState(outState);
        // These keys must match the ones read in restoreState.
        outState.putString("mVideoName", videoName);
        outState.putString("mLogoUrl", logoUrl);
        outState.putInt("mStId", stId);
    }

    @Override
    protected void restoreState(Bundle b) {
        super.restoreState(b);
        // With a null bundle the fields keep the values set by newInstance.
        if(b != null){
            videoName = b.getString("mVideoName");
            logoUrl = b.getString("mLogoUrl");
            stId = b.getInt("mStId");
        }
    }


    @Override
    public void onPositionChanged(int mPosition) {

    }

    @Override
    public void onReload() {

    }


}
