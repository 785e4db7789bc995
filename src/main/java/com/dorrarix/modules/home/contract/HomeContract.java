/*
 * Groups the home screen roles: HomeView binds HomeLayout and HomePresenter and receives the
 * category and system item lists, while the layout exposes the menu and category recyclers.
 */
package com.dorrarix.modules.home.contract;

import com.dorrarix.sdk.bean.ItemBean;
import com.dorrarix.ui.base.BaseRecyclerView;
import com.dorrarix.ui.base.contract.BaseContract;

import java.util.ArrayList;

public interface HomeContract {
    interface HomeView extends BaseContract.BasePresenter<HomeLayout, HomePresenter> {
        void showCategories(ArrayList<ItemBean> items);

        void showSystemItems(ArrayList<ItemBean> items);
    }

    interface HomeLayout extends BaseContract.BaseView<HomeView> {
        BaseRecyclerView getMenuRecycler();

        BaseRecyclerView getCategoryRecycler();
    }

    interface HomePresenter extends BaseContract.BaseModel<HomeView> {
    }
}
