/*
 * Base class for DialogFragments that fill the screen. onCreateView asks for a window without a
 * title before the superclass builds the view. setupWindow makes the window transparent, full
 * screen and match-parent, and applies the inherited windowAnimations and cancelable values.
 * getLayoutId returns 0 and onChildAttached does nothing, so subclasses supply both.
 */
package com.dorrarix.ui.dialogs;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

/**
 *  支持view创建的全屏DialogFragment的基类
 */
public abstract class BaseFullDialogFragment<T extends BaseDialogFragment<T>> extends BaseDialogFragment<T> {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // requestFeature only takes effect before window content is added, which is why it runs
        // before super.onCreateView. Any exception is printed, so view creation still continues.
        try {
            if (getDialog().getWindow() != null) {
                getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void setupWindow(){
        // 窗口设置
        final Window window = getDialog().getWindow();
        if (window != null) {
            // A transparent background lets the fragment's own root view paint the whole screen
            // instead of the default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.setWindowAnimations(windowAnimations);
        }
        setCancelable(cancelable);
    }

    @Override
    public void onChildAttached(DialogHost host, BaseDialogFragment childFragment) {
    }

    @Override
    public int getLayoutId() {
        return 0;
    }
}
