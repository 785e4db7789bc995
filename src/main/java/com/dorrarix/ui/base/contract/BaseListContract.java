package com.dorrarix.ui.base.contract;

import android.widget.ListView;

import com.dorrarix.sdk.bean.ItemBean;

import java.util.ArrayList;

/**
 * A screen with a list at its left: the model loads the list's items, the presenter shows them,
 * and the view opens what is selected.
 */
public interface BaseListContract {

    interface BaseListView<P extends BaseListPresenter> extends BaseContract.BaseView<P> {
        ListView getListView();

        /**
         * The item with that id is selected in the list.
         */
        void onItemSelected(long id);

        /**
         * The item with that id is clicked, or opened first.
         */
        void onItemClicked(long id);
    }

    interface BaseListPresenter<V extends BaseListView, M extends BaseListModel> extends BaseContract.BasePresenter<V, M> {
        default void setModel(M model) {
            attachModel(model);
        }

        void setItems(ArrayList<ItemBean> items);
    }

    interface BaseListModel<P extends BaseListPresenter> extends BaseContract.BaseModel<P> {
    }
}
