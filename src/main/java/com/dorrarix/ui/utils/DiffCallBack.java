package com.dorrarix.ui.utils;

import android.text.TextUtils;

import androidx.recyclerview.widget.DiffUtil;

import com.dorrarix.sdk.bean.ItemBean;

import java.util.List;

/**
 * Tells a list's old items from its new ones: the same item has the same id; its card changes when
 * its title or image does, or, with the flag 2, its selection.
 */
public class DiffCallBack extends DiffUtil.Callback {
    private final List<? extends ItemBean> oldItems;
    private final List<? extends ItemBean> newItems;
    private final int flags;

    public DiffCallBack(List<? extends ItemBean> oldItems, List<? extends ItemBean> newItems, int flags) {
        this.oldItems = oldItems;
        this.newItems = newItems;
        this.flags = flags;
    }

    @Override
    public int getOldListSize() {
        return oldItems.size();
    }

    @Override
    public int getNewListSize() {
        return newItems.size();
    }

    @Override
    public boolean areItemsTheSame(int oldPosition, int newPosition) {
        return oldItems.get(oldPosition).getId() == newItems.get(newPosition).getId();
    }

    @Override
    public boolean areContentsTheSame(int oldPosition, int newPosition) {
        ItemBean before = oldItems.get(oldPosition);
        ItemBean after = newItems.get(newPosition);
        return TextUtils.equals(before.getName(), after.getName())
                && TextUtils.equals(before.getImageUrl(), after.getImageUrl())
                && ((flags & 2) == 0 || before.isSelected() == after.isSelected());
    }
}
