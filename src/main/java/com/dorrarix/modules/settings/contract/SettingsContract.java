/*
 * Ties together the three roles of the settings screen: SettingsPage is the activity side that
 * exposes the list, SettingsView is the presenter that receives built layouts through showLayouts,
 * and SettingsPresenter is the model bound to that SettingsView.
 */
package com.dorrarix.modules.settings.contract;

import com.dorrarix.sdk.bean.LayoutBean;
import com.dorrarix.ui.base.BaseRecyclerView;
import com.dorrarix.ui.base.contract.BaseContract;

import java.util.ArrayList;

public interface SettingsContract {

    interface SettingsView extends BaseContract.BasePresenter<SettingsPage, SettingsPresenter> {

        void showLayouts(ArrayList<LayoutBean> layoutBeans);
    }

    interface SettingsPage extends BaseContract.BaseView<SettingsView> {

        BaseRecyclerView getRecyclerView();
    }

    interface SettingsPresenter extends BaseContract.BaseModel<SettingsView> {

    }
}
