/*
 * Model contract that adds nothing to BaseContract.BaseModel, typed by IPresenter.
 */
package com.dorrarix.ui.base.contract.mvp;

import com.dorrarix.ui.base.contract.BaseContract;

public interface IModel<P extends IPresenter> extends BaseContract.BaseModel<P> {
}
