/*
 * A base presenter that a fragment drives through its lifecycle callbacks, most of which do
 * nothing here so subclasses can override them. It holds its view from construction and its model
 * once attachModel links the two both ways, and requestData forwards to that model. onDestroy
 * calls destroy, which destroys the model and drops the view; after that, getContext and
 * getActivity return null. It also offers main-thread helpers and gives focus back to a remembered
 * view on resume.
 */
package com.dorrarix.ui.base.mvp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrarix.BaseActivity;
import com.dorrarix.sdk.utils.ActivityArgs;
import com.dorrarix.sdk.utils.ActivityUtils;

/**
 * A presenter that lives as long as its view: the view hands it its lifecycle, and it lets go of
 * the view and its model when the view is destroyed.
 */
public class LifecyclePresenter<V extends BaseContract.BaseView, M extends BaseContract.BaseModel> implements BaseContract.BasePresenter<V, M> {
    /**
     * Bound to the main looper, so posted work runs on the UI thread whichever thread posts it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    protected V view;
    protected M model;
    /**
     * The view that was used last (a clicked item), which takes the focus again when the screen
     * comes back.
     */
    private View rootView;

    public LifecyclePresenter(V view) {
        this.view = view;
    }

    @Override
    public V getView() {
        return view;
    }

    @Override
    public Context getContext() {
        return view == null ? null : view.getContext();
    }

    public BaseActivity getActivity() {
        // Finds the activity from the view's context through ActivityUtils and casts it, so that
        // activity is expected to be a BaseActivity.
        return view == null ? null : (BaseActivity) ActivityUtils.findActivity(view.getContext());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attachModel(M model) {
        // The model is told about this presenter so it can hand data back. The model is
        // dereferenced here, so it must not be null.
        this.model = model;
        model.attachView(this);
    }

    @Override
    public void onError(int code, ActivityArgs args) {
    }

    @Override
    public void requestData(int type, ActivityArgs args) {
        // Only type reaches the model, and the position is always 0. The model must already be
        // attached by attachModel.
        model.loadData(type, 0);
    }

    protected void setRootView(View rootView) {
        this.rootView = rootView;
    }

    /**
     * Always queues the runnable, even on the main thread, so it runs after the current work
     * finishes.
     */
    protected void postToUi(Runnable runnable) {
        handler.post(runnable);
    }

    /**
     * Unlike postToUi, runs the runnable at once when already on the main thread.
     */
    protected void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    public void destroy() {
        // The model may never have been attached, hence the null check; the view reference is then
        // cleared.
        if (model != null) {
            model.destroy();
        }
        view = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
        // Each time the screen resumes, gives focus back to the view stored by setRootView, if
        // there is one.
        if (rootView != null) {
            rootView.requestFocus();
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onDestroyView() {
    }

    @Override
    public void onDestroy() {
        destroy();
    }
}
