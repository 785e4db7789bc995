/*
 * Hosts the settings screen: it inflates a shared page layout with a title, a back label that
 * finishes the activity and a recycler list, then hands the list work to SettingsPagePresenter,
 * which is built with a SettingsDataPresenter as its model. Loading starts from onCreate through
 * the presenter, and the presenter reaches the list through getRecyclerView. The list is resumed
 * and paused along with the activity.
 */
package com.dorrarix.modules.settings.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrarix.BaseActivity;
import com.dorrarix.R;
import com.dorrarix.modules.settings.contract.SettingsContract;
import com.dorrarix.modules.settings.model.SettingsDataPresenter;
import com.dorrarix.modules.settings.presenter.SettingsPagePresenter;
import com.dorrarix.ui.base.BaseRecyclerView;

public class SettingsActivity extends BaseActivity<SettingsContract.SettingsView> implements SettingsContract.SettingsPage {

    protected BaseRecyclerView mainView;
    protected TextView titleView;
    protected TextView secondTitleView;
    protected RelativeLayout headerLayout;
    protected TextView thirdTitleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();

        // Views must exist before this call, because the presenter's onError handler asks the
        // model to load layouts, and the result is later laid out into mainView.
        presenter.onError(0, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mainView != null) {
            mainView.resume();
        }
    }

    @Override
    public void onPause() {
        // The list is paused before the superclass pause runs, the reverse of onResume, which
        // resumes it only after the superclass.
        if (mainView != null) {
            mainView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void createPresenter() {
        presenter = new SettingsPagePresenter(this);
        presenter.attachModel(new SettingsDataPresenter());
    }

    @Override
    public BaseRecyclerView getRecyclerView() {
        return mainView;
    }

    private void initViews() {
        setContentView(R.layout.base_page_layout);

        mainView = findViewById(R.id.main_view);
        titleView = findViewById(R.id.pageTitle);
        secondTitleView = findViewById(R.id.pageSecondTitle);
        headerLayout = findViewById(R.id.pageHeader);
        thirdTitleView = findViewById(R.id.pageThirdTitle);

        // Gives the list the initial focus instead of the header labels.
        mainView.requestFocus();

        titleView.setText(R.string.settings);
        thirdTitleView.setText(R.string.back);
        thirdTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mainView.setCanClipChildren(true);
    }
}
