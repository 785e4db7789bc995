/*
 * Base DialogFragment whose settings are chained through setters that return the subclass type T,
 * so a chain keeps the concrete type. Settings are stored in fields and applied as the framework
 * calls back. onCreateView inflates the subclass layout, sets the background and fills the title,
 * subtitle and message views. onViewCreated then calls initViews for the subclass, and onStart
 * applies the cancel rules, dim amount and size to the window. The text setters also update their
 * views at once when those views exist. show(FragmentManager) builds the fragment tag from the
 * dialog id.
 */
package com.dorrarix.ui.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.dorrarix.R;
import com.dorrarix.ui.listener.OnDialogItemClickListener;

/**
 * The base of the layer's dialogs, set up by chained calls before it shows: its id (its tag in
 * the fragment manager), title, message and look, how it closes, and who takes its items' clicks.
 */
public abstract class BaseDialogFragment<T extends BaseDialogFragment<T>> extends DialogFragment {
    /**
     * Also set by setRequestCode; it forms the tag that show passes to the fragment manager.
     */
    protected int dialogId;
    protected CharSequence title;
    /**
     * A string resource, read only in onCreateView, where it replaces any title text set earlier.
     */
    protected int titleRes;
    protected CharSequence subTitle;
    protected CharSequence message;
    protected int backgroundRes;
    /**
     * How much the window behind the dialog is dimmed; 0.5 unless changed.
     */
    protected float dimAmount = 0.5f;
    protected boolean fullScreen;
    /**
     * outsideCancelable covers only touches outside the dialog. cancelable covers Back and is
     * passed to setCancelable in setupWindow.
     */
    protected boolean outsideCancelable = true;
    protected boolean cancelable = true;
    protected int mode;
    protected OnDialogItemClickListener onItemClickListener;
    /**
     * These views stay null until onCreateView, so a text setter called earlier only stores its
     * text.
     */
    protected TextView titleView;
    protected TextView subTitleView;
    protected TextView messageView;
    protected int windowAnimations;
    private DialogInterface.OnDismissListener dismissListener;

    /**
     * For example, id 7 gives "dialog_7". Two dialogs with the same id share one tag.
     */
    public static String tagOf(int dialogId) {
        return "dialog_" + dialogId;
    }

    @SuppressWarnings("unchecked")
    protected T self() {
        // Unchecked cast, which holds because each subclass declares itself as T.
        return (T) this;
    }

    protected BaseDialogFragment asBaseDialogFragment() {
        return this;
    }

    protected BaseDialogFragment getBaseDialog() {
        return this;
    }

    protected abstract int getLayoutId();

    public T setDialogId(int dialogId) {
        this.dialogId = dialogId;
        return self();
    }

    public T setTitle(CharSequence title) {
        this.title = title;
        // Before the view exists, titleView is null and show does nothing; the stored title is
        // applied in onCreateView.
        show(titleView, title);
        return self();
    }

    public T setTitle(int titleRes) {
        // Only stored here; it is turned into text in onCreateView.
        this.titleRes = titleRes;
        return self();
    }

    public T setSubTitle(CharSequence subTitle) {
        this.subTitle = subTitle;
        show(subTitleView, subTitle);
        return self();
    }

    public T setMessage(CharSequence message) {
        this.message = message;
        show(messageView, message);
        return self();
    }

    public T setBackgroundResource(int backgroundRes) {
        this.backgroundRes = backgroundRes;
        return self();
    }

    public T setBackground(int backgroundRes) {
        return setBackgroundResource(backgroundRes);
    }

    public T setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return self();
    }

    public T setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        return self();
    }

    /**
     * Whether a touch outside the dialog closes it.
     */
    public T setOutsideCancelable(boolean outsideCancelable) {
        this.outsideCancelable = outsideCancelable;
        return self();
    }

    public T setCancelOnTouchOutside(boolean cancel) {
        return setOutsideCancelable(cancel);
    }

    /**
     * Whether Back closes the dialog.
     */
    public T setBackKeyEnabled(boolean enabled) {
        this.cancelable = enabled;
        return self();
    }

    public T setMode(int mode) {
        this.mode = mode;
        return self();
    }

    public T setBackgroundRes(int backgroundRes) {
        return setBackgroundResource(backgroundRes);
    }

    /**
     * The code that the dialog is known by: its id.
     */
    public T setRequestCode(int requestCode) {
        return setDialogId(requestCode);
    }

    public T setDialogCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return self();
    }

    public T setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
        return self();
    }

    public boolean isShowing() {
        // False before the dialog is created and after it has gone.
        return getDialog() != null && getDialog().isShowing();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // super runs first so the DialogFragment finishes its own dismissal before the listener is
        // told.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    /**
     * A dialog that this one shows is attached to it.
     */
    public void onChildAttached(DialogHost host, BaseDialogFragment childFragment) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Subclasses add their own fields to the saved bundle by overriding saveState.
        saveState(outState);
    }

    protected void saveState(Bundle state) {
    }

    protected void restoreState(Bundle state) {
    }

    public T setOnItemClickListener(OnDialogItemClickListener listener) {
        this.onItemClickListener = listener;
        return self();
    }

    public void show(FragmentManager manager) {
        show(manager, tagOf(dialogId));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the DialogFragment adds the returned view itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        // 0 means no background was set, so the layout keeps its own.
        if (backgroundRes != 0) {
            view.setBackgroundResource(backgroundRes);
        }
        // An id the layout lacks gives null, and show skips null views.
        titleView = view.findViewById(R.id.dialog_title);
        subTitleView = view.findViewById(R.id.sub_title);
        messageView = view.findViewById(R.id.description);
        if (titleRes != 0) {
            title = getString(titleRes);
        }
        show(titleView, title);
        show(subTitleView, subTitle);
        show(messageView, message);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so getView() and the text views are ready for subclasses.
        initViews();
    }

    /**
     * The dialog's views are there: it fills them.
     */
    protected void initViews() {
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window settings are applied here because the dialog and its window exist by onStart.
        setupWindow();
    }

    protected void setupWindow() {
        setCancelable(cancelable);
        getDialog().setCanceledOnTouchOutside(outsideCancelable);
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setDimAmount(dimAmount);
            // Both axes get the same size: full screen fills width and height, otherwise the
            // window wraps its content.
            int size = fullScreen ? WindowManager.LayoutParams.MATCH_PARENT : WindowManager.LayoutParams.WRAP_CONTENT;
            window.setLayout(size, size);
        }
    }

    private static void show(TextView view, CharSequence text) {
        if (view != null) {
            view.setText(text);
            // Null or empty text hides the view, so a dialog without a subtitle leaves no blank
            // line.
            view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }
}
