/*
 * Renders one block of cards from a single layout and gives each holder its index within the block
 * and its layout position. setListeners stores the listeners, and each holder receives them when
 * it is created. An optional Binder fills the card after the holder has taken the item.
 */
package com.dorrarix.ui.base.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrarix.sdk.bean.ItemBean;
import com.dorrarix.ui.listener.OnItemClickListener;
import com.dorrarix.ui.listener.OnItemFocusChangeListener;
import com.dorrarix.ui.listener.OnItemLongClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter of one block of a DelegateAdapter: its items in one card layout, in rows of its
 * columns, one of them selected. Its holders know both an item's index in the block and its
 * position in the whole list.
 */
public class VBaseAdapter<T extends ItemBean> extends RecyclerView.Adapter<VBaseHolder<T>> {

    /**
     * Receives the holder, the item, its index within this block and the holder's layout position.
     */
    public interface Binder<T> {
        void onBind(VBaseHolder<T> holder, T item, int index, int position);
    }

    private final int layoutRes;
    private final List<T> items;
    private final int columns;
    private int selectedPosition = -1;
    private OnItemClickListener<T> clickListener;
    private OnItemLongClickListener<T> longClickListener;
    private OnItemFocusChangeListener<T> focusListener;
    private Binder<T> binder;

    public VBaseAdapter(int layoutRes, List<T> items, int columns) {
        this.layoutRes = layoutRes;
        // A non-null list is kept by reference, not copied, so later changes the caller makes to
        // it show after a notify.
        this.items = items == null ? new ArrayList<T>() : items;
        this.columns = columns;
    }

    public int getColumns() {
        return columns;
    }

    public T getItem(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setBinder(Binder<T> binder) {
        this.binder = binder;
    }

    /**
     * Call this before holders are created: a holder gets the listeners only in
     * onCreateViewHolder, so later calls don't reach holders already made.
     */
    public void setListeners(OnItemClickListener<T> click, OnItemLongClickListener<T> longClick, OnItemFocusChangeListener<T> focus) {
        clickListener = click;
        longClickListener = longClick;
        focusListener = focus;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int index) {
        // Every item reports the layout resource id as its view type, so all cards of this block
        // share one type, as would any other adapter inflating the same layout.
        return layoutRes;
    }

    @Override
    public VBaseHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        VBaseHolder<T> holder = new VBaseHolder<T>(view);
        holder.setOnItemClickListener(clickListener);
        holder.setOnItemLongClickListener(longClickListener);
        holder.setOnItemFocusChangeListener(focusListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(VBaseHolder<T> holder, int index) {
        // Unlike getItem, this reads the list directly, so index must lie within the list.
        T item = items.get(index);
        holder.bind(index, holder.getLayoutPosition(), item);
        if (binder != null) {
            binder.onBind(holder, item, index, holder.getLayoutPosition());
        }
    }
}
