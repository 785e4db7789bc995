package com.dorrarix.ui.base.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrarix.BaseActivity;
import com.dorrarix.BaseFragment;
import com.dorrarix.R;
import com.dorrarix.ui.base.contract.BaseContract;
import com.dorrarix.ui.widget.LeftListView;

/**
 * A page with a header, a menu at its left and, at its right, the fragment of what is chosen in
 * the menu. The presenter fills the menu (getListView) and says what to show.
 */
public abstract class BaseLeftListActivity<F extends BaseFragment, P extends BaseContract.BasePresenter> extends BaseActivity<P> {
    protected View pageHeader;
    protected TextView pageTitle;
    protected TextView pageSecondTitle;
    protected View mainView;
    private LeftListView leftList;
    private F currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.left_list_page);
        initView();
    }

    protected void initView() {
        pageHeader = findViewById(R.id.pageHeader);
        pageTitle = findViewById(R.id.pageTitle);
        pageSecondTitle = findViewById(R.id.pageSecondTitle);
        leftList = findViewById(R.id.left_list);
        mainView = findViewById(R.id.content_frame);
        attachStateController((ViewGroup) findViewById(R.id.content_frame));
    }

    public ListView getListView() {
        return leftList;
    }

    public LeftListView getLeftList() {
        return leftList;
    }

    public F getCurrentFragment() {
        return currentFragment;
    }

    public void replaceFragment(F fragment) {
        replaceFragment(fragment, false);
    }

    public void replaceFragment(F fragment, boolean addToBackStack) {
        hideLoading();
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commitAllowingStateLoss();
        currentFragment = fragment;
    }

    public void showFragment(F fragment) {
        replaceFragment(fragment, false);
    }

    public void setPageTitle(String title) {
        pageTitle.setText(title);
    }

    /**
     * Moves the focus from the menu into the fragment at the right.
     */
    public void focusContent(int direction) {
        if (currentFragment != null && currentFragment.getView() != null) {
            currentFragment.getView().requestFocus(direction == 0 ? View.FOCUS_RIGHT : direction);
        }
    }

    /**
     * Another entry of the menu is chosen: what the page said of the last one goes.
     */
    public void onMenuChanged() {
        hideLoading();
    }

    public void onLoadError(int level, int requestType, int code, String message, boolean retry) {
        getStateController().showLoadingMessage(message);
    }
}
