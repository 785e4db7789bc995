package com.dorrarix.ui.base.contract;

import android.widget.ListView;

import com.dorrarix.BaseActivity;

import com.dorrarix.sdk.bean.ItemBean;
import com.dorrarix.sdk.utils.ActivityUtils;

import java.util.ArrayList;

/**
 * A screen with a list at its left: the model loads the list's items, the presenter shows them,
 * and the view opens what is selected.
 */
public interface BaseListContract {

    interface BaseListView<P extends BaseListPresenter> extends BaseContract.BaseView<P> {
        ListView getListView();

        /**
         * The item with that id is selected in the list (a category, in the store's words).
         */
        default void onItemSelected(long id) {
            onCategorySelected(id);
        }

        /**
         * The item with that id is clicked, or opened first.
         */
        default void onItemClicked(long id) {
            onCategoryClicked(id);
        }

        default void onCategorySelected(long id) {
        }

        default void onCategoryClicked(long id) {
        }
    }

    interface BaseListPresenter<V extends BaseListView, M extends BaseListModel> extends BaseContract.BasePresenter<V, M> {
        default void setModel(M model) {
            attachModel(model);
        }

        void setItems(ArrayList<ItemBean> items);

        /**
         * The items that the model kept from before show first.
         */
        default void setCachedItems(ArrayList<ItemBean> items) {
            setItems(items);
        }

        default BaseActivity getBaseActivity() {
            return getView() == null ? null : (BaseActivity) ActivityUtils.findActivity(getView().getContext());
        }

        /**
         * A request of the model (of that type) failed: the server's status and code, and what it
         * said.
         */
        default void onRequestError(int type, int statusCode, int responseCode, String data) {
            if (getView() != null) {
                getView().showError(data);
            }
        }
    }

    interface BaseListModel<P extends BaseListPresenter> extends BaseContract.BaseModel<P> {
        /**
         * The screen starts: what the model has at hand shows, and the pages that it loads hold
         * pageSize items.
         */
        default void initData(int start, int pageSize) {
        }
    }
}
