package com.dorrarix.ui.base.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrarix.sdk.bean.ItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter of a ListView or a GridView of the layer: one layout for every item, bound through a
 * BaseViewHolder that the item's view carries as its tag. An item's id is its bean's id.
 */
public abstract class SimpleAdapter<T extends ItemBean> extends android.widget.BaseAdapter {
    private final int layoutRes;
    private final ArrayList<T> items = new ArrayList<T>();

    public SimpleAdapter(int layoutRes, List<T> items) {
        this.layoutRes = layoutRes;
        if (items != null) {
            this.items.addAll(items);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        T item = getItem(position);
        return item == null ? position : item.getId();
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder<T> holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
            holder = new BaseViewHolder<T>(convertView);
        } else {
            holder = (BaseViewHolder<T>) convertView.getTag();
        }
        onLayoutItem(position, parent, holder);
        onBindItem(holder, getItem(position), position);
        return convertView;
    }

    /**
     * Sizes the item's views to the list's, before it is bound.
     */
    protected void onLayoutItem(int position, ViewGroup parent, BaseViewHolder<T> holder) {
    }

    public abstract void onBindItem(BaseViewHolder<T> holder, T item, int position);

    public void updateItems(List<T> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    /**
     * Binds the item's view again (its bean changed).
     */
    public void refreshItem(T item) {
        if (items.contains(item)) {
            notifyDataSetChanged();
        }
    }
}
