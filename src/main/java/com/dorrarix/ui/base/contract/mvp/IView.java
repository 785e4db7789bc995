package com.dorrarix.ui.base.contract.mvp;

import android.widget.ListView;

import com.dorrarix.ui.base.contract.BaseContract;

/**
 * The view of a screen with a menu at its left and its content at the right.
 */
public interface IView<P extends IPresenter> extends BaseContract.BaseView<P> {
    ListView getListView();

    void selectItem(long menuId);

    void onMenuFocused(long menuId);

    void onMenuChanged();

    /**
     * Moves the focus from the menu into the content.
     */
    void focusContent(int direction);

    void showMessage(String message);

    void showToast(int resId);

    void onLoadError(int level, int requestType, int code, String message, boolean retry);
}
