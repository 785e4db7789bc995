package com.dorrarix.ui.base.presenter;

import com.dorrarix.ui.base.contract.BaseContract;

/**
 * A model that reads the resources of its screen.
 */
public class ViewPresenter<V extends BaseContract.BasePresenter> extends BasePresenter<V> {
}
