package com.dorrarix.ui.base.mvp;

import com.dorrarix.sdk.bean.ItemBean;

import java.util.ArrayList;

/**
 * A page of a list that loads page by page: the model hands its presenter each page of items and
 * the list's total; the presenter shows them on the page, and asks for the next page when the
 * page's list reaches its end.
 */
public interface PagedMvp {

    interface Presenter<V extends View> extends SimpleMvp.Presenter<V> {
        void showItems(ArrayList<ItemBean> items, int total);

        void appendItems(ArrayList<ItemBean> items, int total);

        void requestContentFocus();
    }

    interface View<P extends Presenter, M extends Model> extends SimpleMvp.View<P, M> {
        void showItems(ArrayList<ItemBean> items, int total);

        void appendItems(ArrayList<ItemBean> items, int total);

        boolean hasMore(int count);

        void loadMore();
    }

    interface Model<V extends View> extends SimpleMvp.Model<V> {
        boolean hasMore(int count);

        void loadMore();
    }
}
