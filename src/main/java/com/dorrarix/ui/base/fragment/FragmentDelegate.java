/*
 * Waits until a fragment is visible and has a view, then posts one dispatchCreateView call to it
 * on the main thread. onActivityCreated, onHiddenChanged and onUserVisibleHint each try this. A
 * flag keeps it to one call per view and is reset in onDestroyView; onDestroy drops anything still
 * queued. Animations come from a FragmentAnimator whose resources are both zero.
 */
package com.dorrarix.ui.base.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;

import com.dorrarix.ui.views.graphics.FragmentAnimator;

/**
 * The lifecycle of a fragment of the layer, which it forwards here: the fragment's content is
 * made once its view is there and shows (dispatchCreateView), and its runnables run after that.
 */
public class FragmentDelegate {
    private final Fragment fragment;
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread calls
     * post.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final FragmentAnimator animator = new FragmentAnimator(0, 0);
    private boolean contentCreated;
    private Bundle savedState;

    public FragmentDelegate(Fragment fragment) {
        this.fragment = fragment;
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public void onAttach(Activity activity) {
    }

    public void onCreate(Bundle savedInstanceState) {
        savedState = savedInstanceState;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        createContent();
    }

    public void onHiddenChanged(boolean hidden) {
        // Runs whatever hidden is; createContent itself checks isHidden.
        createContent();
    }

    public void onUserVisibleHint(boolean isVisibleToUser) {
        // Before the view exists the hint is ignored here; onActivityCreated covers that case
        // later.
        if (fragment.getView() != null) {
            createContent();
        }
    }

    /**
     * Once, when the fragment shows, after the step of its lifecycle that shows it.
     */
    private void createContent() {
        if (!contentCreated && !fragment.isHidden() && fragment.getUserVisibleHint() && fragment instanceof FragmentConfig) {
            contentCreated = true;
            // Posted rather than called, so the fragment's current lifecycle callback finishes
            // first. The flag is set now, so repeated triggers before the run queue nothing more.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The fragment may have been removed, or may have lost its view, between the
                    // post and the run.
                    if (fragment.isAdded() && fragment.getView() != null) {
                        ((FragmentConfig) fragment).dispatchCreateView(savedState);
                    }
                }
            });
        }
    }

    public void dispatchCreate(Bundle savedInstanceState) {
    }

    public void dispatchCreateView(Bundle savedInstanceState) {
    }

    public void dispatchStart() {
    }

    public void dispatchPause() {
    }

    public void dispatchRestoreState(Bundle savedInstanceState) {
    }

    public void dispatchBack() {
    }

    public boolean isBackHandled() {
        return false;
    }

    public FragmentAnimator getFragmentAnimator() {
        return animator;
    }

    public boolean isSwipeEnabled() {
        return false;
    }

    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        int anim = enter ? animator.enter : animator.exit;
        // With the zero resources set here, both branches give 0, so null is returned and no
        // animation is loaded.
        return anim == 0 || fragment.getActivity() == null ? null : AnimationUtils.loadAnimation(fragment.getActivity(), anim);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroyView() {
        contentCreated = false;
    }

    public void onDestroy() {
        // Passing null removes every pending callback, including a queued dispatchCreateView and
        // anything given to post.
        handler.removeCallbacksAndMessages(null);
    }
}
