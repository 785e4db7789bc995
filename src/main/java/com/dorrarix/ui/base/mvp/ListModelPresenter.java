package com.dorrarix.ui.base.mvp;

import com.dorrarix.sdk.utils.ActivityArgs;
import com.dorrarix.ui.base.contract.mvp.IModel;
import com.dorrarix.ui.base.contract.mvp.IView;

/**
 * The presenter of a screen with a menu at its left: init starts it, once its view is made;
 * subclasses load their menu there.
 */
public class ListModelPresenter<V extends IView, M extends IModel> extends LifecyclePresenter<V, M> {
    public ListModelPresenter(V view) {
        super(view);
    }

    public void init(int tag, ActivityArgs args) {
    }
}
