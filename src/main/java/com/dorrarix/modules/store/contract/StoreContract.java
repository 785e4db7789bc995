/*
 * Defines the app store contract. The list view shows or appends item pages, a download progress
 * dialog, messages and APK installs. The model loads a category, pages with loadMore and maps an
 * id to an AppBean. The presenter receives full and appended item lists with the total count, and
 * the dialog's dismissal.
 */
package com.dorrarix.modules.store.contract;

import androidx.annotation.MainThread;

import com.dorrarix.sdk.bean.AppBean;
import com.dorrarix.sdk.bean.ItemBean;
import com.dorrarix.ui.base.contract.BaseListContract.BaseListModel;
import com.dorrarix.ui.base.contract.BaseListContract.BaseListPresenter;
import com.dorrarix.ui.base.contract.BaseListContract.BaseListView;

import java.io.File;
import java.util.ArrayList;

/**
 * <p>
 * 应用商店相关接口
 * <p/>
 */
public interface StoreContract {
    interface View2 extends BaseListView<Presenter> {
        void showProgressDialog();
        void dismissProgressDialog();
        void installApk(File file);
        void showItems(ArrayList<ItemBean> items, int total);
        void appendItems(ArrayList<ItemBean> items, int total);
        void updateProgress(int progress);
        void showMessage(String message);
    }

    interface Model extends BaseListModel<Presenter> {
        AppBean getAppBean(long categoryId);
        void loadCategory(int category);
        /**
         * Takes the number of items already shown.
         */
        boolean hasMore(int currentSize);
        void loadMore();
    }

    interface Presenter extends BaseListPresenter<View2, Model> {
        @MainThread
        void onItemsLoaded(ArrayList<ItemBean> items, int total);
        void onItemsAppended(ArrayList<ItemBean> items, int total);
        void onDialogDismissed();
    }
}
