package com.dorrarix.ui.base.presenter;

import android.content.Context;

import com.dorrarix.ui.base.contract.BaseContract;

/**
 * The base of a model: it holds the presenter that it hands its data to (its view), and loads
 * nothing until a subclass says what.
 */
public class BasePresenter<V extends BaseContract.BasePresenter> {
    protected V view;

    public Context getContext() {
        return view == null ? null : view.getContext();
    }

    public void attachView(V presenter) {
        this.view = presenter;
    }

    public void loadData(int type, int position) {
    }

    public void loadLayouts(int columns, int width) {
    }

    public void loadMenu(int selectedId, int startPosition) {
    }

    public void destroy() {
        view = null;
    }
}
