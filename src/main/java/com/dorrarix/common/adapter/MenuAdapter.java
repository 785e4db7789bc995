package com.dorrarix.common.adapter;

import com.dorrarix.sdk.bean.ItemBean;
import com.dorrarix.ui.base.adapter.BaseViewHolder;
import com.dorrarix.ui.base.adapter.SimpleAdapter;

import java.util.List;

/**
 * The menu at the left of a page: its entries in one layout, one of them marked as chosen. The
 * page binds each entry (bindItem).
 */
public abstract class MenuAdapter extends SimpleAdapter<ItemBean> {
    private int selectedPosition;

    public MenuAdapter(int layoutRes, List<ItemBean> items) {
        super(layoutRes, items);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public void onBindItem(BaseViewHolder<ItemBean> holder, ItemBean item, int position) {
        bindItem(holder, item, position);
    }

    public abstract void bindItem(BaseViewHolder<ItemBean> holder, ItemBean data, int position);
}
