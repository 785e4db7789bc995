/*
 * Presenter contract for a menu screen: beyond BaseContract's presenter steps, it is initialised
 * with a tag and arguments, exposes its host activity, takes the model's menu and receives load
 * errors.
 */
package com.dorrarix.ui.base.contract.mvp;

import com.dorrarix.BaseActivity;
import com.dorrarix.sdk.bean.ItemBean;
import com.dorrarix.sdk.utils.ActivityArgs;
import com.dorrarix.ui.base.contract.BaseContract;

import java.util.ArrayList;

public interface IPresenter<V extends IView, M extends IModel> extends BaseContract.BasePresenter<V, M> {
    void init(int tag, ActivityArgs args);

    BaseActivity getActivity();

    /**
     * The model's menu is ready.
     */
    void bindMenu(ArrayList<ItemBean> items);

    void onLoadError(int level, int requestType, int code, String message);
}
