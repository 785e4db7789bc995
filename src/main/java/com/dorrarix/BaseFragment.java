/*
 * Base for fragment screens hosted in a BaseActivity. It passes lifecycle callbacks first to a
 * FragmentDelegate and then to a presenter that is created lazily, and it sends loading, message,
 * navigation and title calls to the host activity. Subclasses supply the presenter, the content
 * view (stored in rootView), the views and the data. pageBean is saved and restored with the
 * instance state, and it decides which background applyBackground draws. On teardown the fragment
 * cancels the background image load, unhooks drawable callbacks across the view tree and recycles
 * a bitmap background.
 */
package com.dorrarix;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;

import androidx.annotation.CallSuper;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dorrarix.config.GlideHelper;
import com.dorrarix.sdk.bean.ItemBean;
import com.dorrarix.sdk.bean.PageBean;
import com.dorrarix.sdk.utils.DrawableFactory;
import com.dorrarix.ui.base.mvp.BaseContract;
import com.dorrarix.ui.base.fragment.FragmentConfig;
import com.dorrarix.ui.base.fragment.FragmentDelegate;
import com.dorrarix.ui.base.fragment.PageLoader;
import com.dorrarix.ui.views.graphics.FragmentAnimator;
import com.dorrarix.utils.ResourceUtils;

import java.util.ArrayList;

public abstract class BaseFragment<P extends BaseContract.BasePresenter> extends Fragment implements BaseContract.BaseView<P>, FragmentConfig {

    /**
     * Built by the subclass's initPresenter, which may leave it null, so the forwarding calls
     * below check it first. onDestroy sets it back to null, so a later getPresenter() builds a new
     * one.
     */
    protected P presenter;

    /**
     * createContentView must assign this, because onCreateView returns it as the fragment's view
     * and backgroundTarget paints into it.
     */
    protected View rootView;

    /**
     * 所属Activity中的页面信息
     */
    protected PageBean pageBean;

    /**
     * 页面背景
     */
    protected Drawable backgroundDrawable;
    /**
     * 页面事件回调监听器
     */
    protected OnFragmentListener listener;

    /**
     * Receives most lifecycle callbacks and decides back handling, animations, swipe and fragment
     * results for this fragment.
     */
    final FragmentDelegate lifecycleDelegate = new FragmentDelegate(this);

    /**
     * Only onCreateView attaches this to the container; the loading methods below go to the host
     * activity's controller returned by getStateController.
     */
    final PageLoader stateController = new PageLoader();


    /**
     * Builds the presenter on first use and returns null if initPresenter leaves the field unset.
     */
    public P getPresenter() {
        if (presenter == null) {
            initPresenter();
        }
        return presenter;
    }

    protected abstract void initPresenter();

    /**
     * Returns null while no activity is attached, which makes showLoading, hideLoading and the
     * message variants do nothing.
     */
    @Override
    public PageLoader getStateController() {
        if (getHostActivity() != null) {
            return getHostActivity().getStateController();
        }
        return null;
    }

    @Override
    public FragmentDelegate getLifecycleDelegate() {
        return lifecycleDelegate;
    }

    /**
     * The host activity, which holds the screen's presenter.
     */
    @SuppressWarnings("unchecked")
    public BaseActivity<P> getPresenterManager() {
        // Unchecked: the raw BaseActivity is returned as BaseActivity<P> without any check of its
        // presenter type.
        return getHostActivity();
    }

    public void postRunnable(Runnable runnable) {
        lifecycleDelegate.post(runnable);
    }

    @Override
    public void dispatchCreate(Bundle savedInstanceState) {
        lifecycleDelegate.dispatchCreate(savedInstanceState);
    }

    @Override
    public void dispatchCreateView(@Nullable Bundle savedInstanceState) {
        lifecycleDelegate.dispatchCreateView(savedInstanceState);
        initContent();
    }

    @Override
    public void dispatchStart() {
        lifecycleDelegate.dispatchStart();
    }

    @Override
    public void dispatchPause() {
        lifecycleDelegate.dispatchPause();
    }

    @Override
    public final boolean isBackHandled() {
        return lifecycleDelegate.isBackHandled();
    }

    @Override
    public FragmentAnimator getFragmentAnimator() {
        return lifecycleDelegate.getFragmentAnimator();
    }

    @Override
    public boolean isSwipeEnabled() {
        return lifecycleDelegate.isSwipeEnabled();
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        lifecycleDelegate.onFragmentResult(requestCode, resultCode, data);
    }

    @Override
    public void dispatchRestoreState(Bundle savedInstanceState) {
        lifecycleDelegate.dispatchRestoreState(savedInstanceState);
    }

    public void dispatchBack() {
        lifecycleDelegate.dispatchBack();
    }

    /**
     * initPresenter runs on every attach, before the delegate sees the activity, so the presenter
     * exists by the time onCreate forwards to it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        initPresenter();
        lifecycleDelegate.onAttach(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleDelegate.onCreate(savedInstanceState);
        if (getPresenter() != null) {
            getPresenter().onCreate(savedInstanceState);
        }
    }

    /**
     * Teardown order: delegate, loading indicator, background bitmap, presenter, and
     * super.onDestroy last.
     */
    @Override
    public void onDestroy() {
        lifecycleDelegate.onDestroy();
        hideLoading();

        //recycle background
        if (backgroundDrawable != null) {
            recycleBackground();
        }
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getPresenter() != null) {
            getPresenter().onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleDelegate.onResume();
        if (getPresenter() != null) {
            getPresenter().onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        lifecycleDelegate.onPause();
        if (getPresenter() != null) {
            getPresenter().onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (getPresenter() != null) {
            getPresenter().onStop();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the listener so the fragment holds no reference to it after detach.
        listener = null;
        hideLoading();
    }

    @Override
    public void onDestroyView() {
        // The pending background image request is cleared before the view tree is dismantled, so a
        // late result cannot land on rootView; the presenter is told last.
        lifecycleDelegate.onDestroyView();
        super.onDestroyView();
        if (backgroundTarget != null) {
            GlideHelper.with(this).clear(backgroundTarget);
        }
        recycleViews(getView());
        if (presenter != null) {
            presenter.onDestroyView();
        }

    }

    /**
     * Glide target for background type 3; a drawable that arrives before rootView exists is
     * dropped. setBackground needs API 16, so older devices use setBackgroundDrawable.
     */
    protected SimpleTarget<Drawable> backgroundTarget = new SimpleTarget<Drawable>() {
        @Override
        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
            if (rootView != null) {
                if (Build.VERSION.SDK_INT >= 16) {
                    rootView.setBackground(resource);
                } else {
                    rootView.setBackgroundDrawable(resource);
                }
            }
        }
    };

    /**
     * Walks the tree depth-first, clearing each background's callback so the drawable stops
     * referencing its view, then empties each ViewGroup once its children are done. AdapterView is
     * skipped because its removeAllViews throws UnsupportedOperationException. Any exception is
     * printed and ends the walk of the view where it was caught.
     */
    private void recycleViews(View view) {
        if (view == null) {
            return;
        }
        try {
            if (view.getBackground() != null) {
                view.getBackground().setCallback(null);
            }
            if ((view instanceof ViewGroup) && !(view instanceof AdapterView)) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    recycleViews(((ViewGroup) view).getChildAt(i));
                }
                ((ViewGroup) view).removeAllViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Restoring first lets createContentView see the saved page. A null bundle keeps whatever
        // pageBean was set before.
        restorePageBean(savedInstanceState);
        stateController.attach(container);
        createContentView(inflater, container, savedInstanceState);
        if (getPresenter() != null) {
            getPresenter().onCreateView(inflater, container, savedInstanceState);
        }
        return rootView;
    }

    protected abstract void createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return lifecycleDelegate.onCreateAnimation(transit, enter, nextAnim);
    }

    /**
     * initViews runs after the delegate and before the presenter's hook, so the views are already
     * set up when the presenter runs.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        lifecycleDelegate.onActivityCreated(savedInstanceState);
        initViews();
        if (getPresenter() != null) {
            getPresenter().onActivityCreated(savedInstanceState);
        }
    }

    protected abstract void initViews();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        lifecycleDelegate.onUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        lifecycleDelegate.onHiddenChanged(hidden);
        if (getPresenter() != null) {
            getPresenter().onHiddenChanged(hidden);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        lifecycleDelegate.onSaveInstanceState(outState);
        savePageBean(outState);
        if (getPresenter() != null) {
            getPresenter().onSaveInstanceState(outState);
        }
    }

    /**
     * Reads the same "mPageBean" key that savePageBean writes, so renaming one without the other
     * loses the page on recreation. Overrides must call super.
     */
    @CallSuper
    protected void restorePageBean(Bundle bundle) {
        if (bundle != null) {
            pageBean = bundle.getParcelable("mPageBean");
        }
    }

    @CallSuper
    protected void savePageBean(Bundle outState) {
        outState.putParcelable("mPageBean", pageBean);
    }

    /**
     * The host must be a BaseActivity, or the cast throws ClassCastException. Returns null before
     * attach and after detach.
     */
    @Override
    public BaseActivity getHostActivity() {
        if (getActivity() != null) {
            return (BaseActivity) getActivity();
        }
        return null;
    }

    /**
     * Does nothing while detached; any exception, such as no activity matching the intent, is
     * printed and swallowed.
     */
    public void startActivity2(Intent intent) {
        try {
            if (getHostActivity() != null) {
                getHostActivity().startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMessage(String message) {
    }

    @Override
    public boolean canHandleBack() {
        return isBackHandled();
    }

    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        return false;
    }

    public interface OnFragmentListener {
    }

    @Override
    public void showMessage(String message, long duration) {
        if (getHostActivity() != null) {
            getHostActivity().showMessage(message, duration);
        }
    }

    @Override
    public void showError(String error) {
        if (getHostActivity() != null) {
            getHostActivity().showError(error);
        }
    }

    @Override
    public void onWarning(String message) {
    }

    @Override
    public void showLoading() {
        if (getStateController() != null) {
            getStateController().showLoading();
        }
    }

    /**
     * Also runs from onDestroy and onDetach, so a loading state started by this page does not
     * outlive it.
     */
    @Override
    public void hideLoading() {
        if (getStateController() != null) {
            getStateController().hideLoading();
        }
    }

    @Override
    public void showLoadingMessage(String message) {
        if (getStateController() != null) {
            getStateController().showLoadingMessage(message);
        }
    }

    @Override
    public void showLoadingMessageRes(int messageRes) {
        if (getStateController() != null) {
            getStateController().showLoadingMessageRes(messageRes);
        }
    }

    /**
     * 设置页面事件回调监听器
     *
     * @param listener 页面事件回调监听器
     */
    public void setOnListener(OnFragmentListener listener) {
        this.listener = listener;
    }

    @Override
    public void replaceFragment(int containerViewId, Fragment fragment, String tag) {
        if (getHostActivity() != null) {
            getHostActivity().replaceFragment(containerViewId, fragment, tag);
        }
    }

    public boolean isFullScreen() {
        return false;
    }

    public void onItemsLoaded(ArrayList<ItemBean> items) {
    }

    public abstract void initData();

    public abstract void refresh();

    @Override
    public void onRetry() {
        refresh();
    }

    @Override
    public void setActivityTitleRes(int titleRes) {
        if (getHostActivity() != null) {
            getHostActivity().setActivityTitleRes(titleRes);
        }
    }

    @Override
    public void finish() {
        if (getHostActivity() != null) {
            getHostActivity().finish();
        }
    }

    protected abstract void initContent();

    /**
     * Only hides the loading indicator; type and message are not shown.
     */
    @Override
    public void onLoadFailed(int type, String message) {
        hideLoading();

    }

    /**
     * A non-empty message replaces the loading text; otherwise the loading_data_error string is
     * shown. type, code, subCode and flag are not used here.
     */
    @Override
    public void onLoadError(int type, int code, int subCode, String message, boolean flag) {
        if (!TextUtils.isEmpty(message)) {
            showLoadingMessage(message);
        } else {
            showLoadingMessageRes(R.string.loading_data_error);
        }
    }

    public void applyDefaultBackground(View rootView) {
        try {
            rootView.setBackgroundResource(R.drawable.background_gradient);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Type 0 or a missing bean gives the default gradient. Types 1 and 2 look up a resource id by
     * name through ResourceUtils and use it as a background resource or as a color, falling back
     * to default when the lookup returns -1. Type 3 loads getBackgroundUrl() asynchronously, and
     * any other value leaves the background unchanged. For example, a type-6 page from
     * PageConverter has type 1 and name background_gradient_11, so case 1 looks that name up.
     */
    protected void applyBackground(@NonNull View rootView) {
        if (pageBean == null) {
            applyDefaultBackground(rootView);
        } else {
            int backgroundType = pageBean.getBackgroundType();
            switch (backgroundType) {
                case 0:
                    applyDefaultBackground(rootView);
                    break;
                case 1:
                    int bgResId = ResourceUtils.getResourceId(pageBean.getBackgroundName(), 1);
                    if (bgResId != -1) {
                        rootView.setBackgroundResource(bgResId);
                    } else {
                        //apply default background
                        applyDefaultBackground(rootView);
                    }
                    break;
                case 2:
                    bgResId = ResourceUtils.getResourceId(pageBean.getBackgroundName(), 2);
                    if (bgResId != -1) {
                        applySolidColor(rootView, rootView.getResources().getColor(bgResId));
                    } else {
                        //apply default background
                        applyDefaultBackground(rootView);
                    }
                    break;
                case 3:
                    // The result arrives later in backgroundTarget, which needs rootView to be set
                    // by then; onDestroyView clears the request.
                    GlideHelper.with(this).load(pageBean.getBackgroundUrl()).into(backgroundTarget);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Takes the size from the first layout params found: the given view, then the fragment's root
     * view, then the window's decor view; if none are found it uses 0×0. These values may be the
     * MATCH_PARENT or WRAP_CONTENT constants rather than pixels. Without an activity,
     * backgroundDrawable keeps its previous value.
     */
    protected void applyThemeBackground(View view, int themeResId) {
        //检测布局的尺寸
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null && getView() != null) {
            layoutParams = getView().getLayoutParams();
        }
        if (layoutParams == null && getActivity() != null) {
            layoutParams = getActivity().getWindow().getDecorView().getLayoutParams();
        }
        if (getActivity() != null) {
            if (layoutParams == null) {
                backgroundDrawable = DrawableFactory.createDrawable(getActivity(), themeResId, 0, 0);
            } else {
                backgroundDrawable = DrawableFactory.createDrawable(getActivity(), themeResId, layoutParams.width, layoutParams.height);
            }
        }
        if (backgroundDrawable != null) {
            view.setBackgroundDrawable(backgroundDrawable);
        } else {
            applyDefaultBackground(view);
        }
    }

    protected void applySolidColor(View rootView, @ColorInt int color) {
        rootView.setBackgroundColor(color);
    }

    /**
     * Only a BitmapDrawable owns a bitmap to free, and the isRecycled check prevents a second
     * recycle. It runs from onDestroy, after onDestroyView has dismantled the views that could
     * draw it.
     */
    protected void recycleBackground() {
        Drawable drawable = backgroundDrawable;
        if (drawable != null) {
            if (drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
    }

    public abstract void setThemeResource(int themeResId);
}
