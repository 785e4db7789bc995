/*
 * Base for the layer's activities. onCreate makes the presenter through createPresenter, which by
 * default calls initPresenter, a hook that does nothing, so presenter stays null unless a subclass
 * sets it. The lifecycle callbacks then forward to the presenter only when it exists. Messages go
 * out as toasts, and the loading state lives in a PageLoader that is attached on first use.
 */
package com.dorrarix;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dorrarix.sdk.DorraRixCore;
import com.dorrarix.sdk.utils.Logger;
import com.dorrarix.ui.base.contract.BaseContract;
import com.dorrarix.ui.base.fragment.PageLoader;
import com.dorrarix.utils.ChannelLauncher;

/**
 * The base of the layer's activities: it makes the screen's presenter (createPresenter, or
 * initPresenter) and hands it the activity's lifecycle, and shows messages and the loading state.
 */
public abstract class BaseActivity<P extends BaseContract.BasePresenter> extends FragmentActivity {
    protected P presenter;
    private final PageLoader stateController = new PageLoader();
    /**
     * Stays false until the PageLoader has a container; getStateController attaches it to the
     * content view the first time unless attachStateController ran earlier.
     */
    private boolean loaderAttached;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so a subclass builds its presenter on an activity already set
        // up; presenter.onCreate then gets the same saved state.
        createPresenter();
        if (presenter != null) {
            presenter.onCreate(savedInstanceState);
        }
    }

    protected void createPresenter() {
        initPresenter();
    }

    protected void initPresenter() {
    }

    public P getPresenter() {
        return presenter;
    }

    public Context getContext() {
        return this;
    }

    /**
     * The loading state of the page, over its content (or what attach gave it).
     */
    public PageLoader getStateController() {
        if (!loaderAttached) {
            attachStateController((ViewGroup) findViewById(android.R.id.content));
        }
        return stateController;
    }

    protected void attachStateController(ViewGroup container) {
        stateController.attach(container);
        loaderAttached = true;
    }

    public void showLoading() {
        getStateController().showLoading();
    }

    public void hideLoading() {
        getStateController().hideLoading();
    }

    public void showMessage(String message, long duration) {
        // Any duration above 2000 ms gives a long toast: showMessage(text) passes 2000 and is
        // short, while showError passes 3500 and is long.
        Toast.makeText(this, message, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public void showMessage(String message) {
        showMessage(message, 2000);
    }

    public void showError(String error) {
        hideLoading();
        showMessage(error, 3500);
    }

    public void showToast(int resId) {
        showMessage(getString(resId));
    }

    public void showToast(String message) {
        showMessage(message);
    }

    public BaseActivity getHostActivity() {
        return this;
    }

    public void launchActivity(Intent intent) {
        try {
            // Any exception from startActivity, such as no activity matching the intent, is logged
            // and swallowed, so the caller never sees it.
            startActivity(intent);
        } catch (Exception e) {
            Logger.e("DorraRix/Activity", e.toString());
        }
    }

    public void openActivity(Intent intent) {
        launchActivity(intent);
    }

    /**
     * Plays the channel by its source in the app's player (the category of the last channel, else
     * the free channels').
     */
    public void playChannel(int channelId, String channelName, String sourceId, int openType) {
        // The category comes from the saved preference cache_last_channel_category, or 771 when
        // none is saved.
        ChannelLauncher.launchChannel(this, channelId, channelName, sourceId,
                DorraRixCore.getPrefInt("cache_last_channel_category", 771), openType);
    }

    public boolean isClosed() {
        return isFinishing() || isDestroyed();
    }

    public void replaceFragment(int containerViewId, Fragment fragment, String tag) {
        // commitAllowingStateLoss lets the replace run even after the state is saved; that change
        // is then lost if the activity is recreated.
        getSupportFragmentManager().beginTransaction().replace(containerViewId, fragment, tag).commitAllowingStateLoss();
    }

    public void setActivityTitleRes(int titleRes) {
        setTitle(titleRes);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    protected void onPause() {
        // Pause and destroy reach the presenter before super, while resume reaches it after super,
        // so the presenter always sees the activity still running.
        if (presenter != null) {
            presenter.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }
}
