package com.dorrarix.ui.base.fragment;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.dorrarix.BaseActivity;
import com.dorrarix.ui.views.graphics.FragmentAnimator;

/**
 * What a fragment of the layer offers its host and its delegate: its lifecycle's steps, its Back
 * and keys, its messages and its loading state (kept by the host).
 */
public interface FragmentConfig {
    PageLoader getStateController();

    FragmentDelegate getLifecycleDelegate();

    BaseActivity getHostActivity();

    void dispatchCreate(Bundle savedInstanceState);

    /**
     * The fragment's view is made and shows: it loads its content.
     */
    void dispatchCreateView(Bundle savedInstanceState);

    void dispatchStart();

    void dispatchPause();

    void dispatchRestoreState(Bundle savedInstanceState);

    boolean isBackHandled();

    boolean canHandleBack();

    boolean onKeyEvent(int keyCode, KeyEvent event);

    FragmentAnimator getFragmentAnimator();

    boolean isSwipeEnabled();

    void onFragmentResult(int requestCode, int resultCode, Bundle data);

    void onMessage(String message);

    void showMessage(String message, long duration);

    void onWarning(String message);

    void showLoadingMessage(String message);

    void showLoadingMessageRes(int messageRes);

    void onRetry();

    void onLoadFailed(int type, String message);

    void onLoadError(int type, int code, int subCode, String message, boolean retry);

    void replaceFragment(int containerViewId, Fragment fragment, String tag);

    void setActivityTitleRes(int titleRes);
}
