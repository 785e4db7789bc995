/*
 * Builds a four-column grid on the recycler view that the parent page inflates, and fills it
 * through a BaseAdapter whose endless hooks ask the presenter for more items. The card listeners
 * route clicks to onItemClick, which passes them to the presenter. Long presses and focus gains go
 * to hooks that subclasses can override. showItems replaces the list and moves focus into it;
 * appendItems adds a page; both clear the loading state.
 */
package com.dorrarix.ui.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrarix.BaseActivity;
import com.dorrarix.R;
import com.dorrarix.sdk.bean.ItemBean;
import com.dorrarix.ui.base.adapter.BaseAdapter;
import com.dorrarix.ui.base.adapter.BaseHolder;
import com.dorrarix.ui.base.mvp.PagedMvp;
import com.dorrarix.ui.layoutManager.FixGridLayoutManager;
import com.dorrarix.ui.listener.OnItemClickListener;
import com.dorrarix.ui.listener.OnItemFocusChangeListener;
import com.dorrarix.ui.listener.OnItemLongClickListener;

import java.util.ArrayList;

/**
 * A page with a grid of cards that its presenter fills page by page: when the grid comes to its
 * end, the next page is asked for while the presenter has more. A card's click opens it (the
 * presenter); a page may take the cards' clicks, long presses and focus itself.
 */
public abstract class BaseLeftRvFragment<P extends PagedMvp.View, A extends BaseActivity> extends BaseVlayoutPageFragment<P, A> {
    private static final int COLUMNS = 4;
    private BaseAdapter<ItemBean> adapter;

    @Override
    protected void createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This must run first: the parent inflates the root layout and finds recyclerView, which
        // the lines below use.
        super.createContentView(inflater, container, savedInstanceState);
        recyclerView.setLayoutManager(new FixGridLayoutManager(getContext(), COLUMNS));
        adapter = new BaseAdapter<ItemBean>(new ArrayList<ItemBean>(), R.layout.card_item, null) {
            @Override
            protected void onBindItem(BaseHolder<ItemBean> holder, ItemBean item, int position) {
                holder.setText(R.id.cardTitle, item.getTitle());
                holder.setText(R.id.cardSecondTitle, item.getSubTitle());
            }

            @Override
            protected boolean isEndless() {
                // For example, with 20 cards shown the presenter is asked hasMore(20); false stops
                // further paging, and a missing presenter counts as having no more.
                return presenter != null && presenter.hasMore(getItemCount());
            }

            @Override
            protected void loadRemaining() {
                if (presenter != null) {
                    presenter.loadMore();
                }
            }
        };
        adapter.setPagingMode(2);
        adapter.setItemClickListener(new OnItemClickListener<ItemBean>() {
            @Override
            public void onItemClick(View view, int index, int position, ItemBean item) {
                // The listener's second argument lands in viewType and its third in position,
                // matching the parameter order of onItemClick below.
                BaseLeftRvFragment.this.onItemClick(view, position, index, item);
            }
        });
        adapter.setLongClickListener(new OnItemLongClickListener<ItemBean>() {
            @Override
            public boolean onItemLongClick(View view, int index, int position, ItemBean item) {
                BaseLeftRvFragment.this.onItemLongClick(view, position, index, item);
                // Always consumes the long press, whatever the hook does, so it is not also
                // delivered as a click.
                return true;
            }
        });
        adapter.setFocusChangeListener(new OnItemFocusChangeListener<ItemBean>() {
            @Override
            public void onItemFocusChange(View view, int index, int position, ItemBean item, boolean hasFocus) {
                // Focus losses are dropped; only a gain reaches onItemFocus.
                if (hasFocus) {
                    onItemFocus(view, position, index, item);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public View getContentView() {
        return recyclerView;
    }

    public void onItemClick(View view, int position, int viewType, ItemBean item) {
        if (presenter != null) {
            presenter.onItemClick(view, position, item);
        }
    }

    public void onItemLongClick(View view, int position, int viewType, ItemBean item) {
    }

    public void onItemFocus(View view, int position, int viewType, ItemBean item) {
    }

    /**
     * Needs createContentView to have run, since adapter is created there. Focus moves into the
     * grid once the new items are in, which appendItems does not do.
     */
    public void showItems(ArrayList<ItemBean> items, int total) {
        adapter.setItems(items, true);
        adapter.setLoading(false);
        recyclerView.requestFocus();
    }

    public void appendItems(ArrayList<ItemBean> items, int total) {
        adapter.appendItems(items);
        adapter.setLoading(false);
    }

    public void requestContentFocus() {
        recyclerView.requestFocus();
    }
}
