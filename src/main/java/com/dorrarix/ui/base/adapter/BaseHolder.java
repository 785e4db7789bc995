/*
 * Binds one RecyclerView card: the holder keeps the card's item and index, forwards every view
 * setter to the BaseViewHolder it builds over the same item view, and attaches click, long-click
 * and focus listeners that report the current item. Callers store the item through setData. The
 * listeners read index and data when the event fires, so a recycled holder reports whatever item
 * was stored last. The setters without a suffix return this holder for chaining, while the ones
 * ending in 2 hand back the BaseViewHolder's own result.
 */
package com.dorrarix.ui.base.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrarix.ui.listener.OnItemChildClickListener;
import com.dorrarix.ui.listener.OnItemClickListener;
import com.dorrarix.ui.listener.OnItemFocusChangeListener;
import com.dorrarix.ui.listener.OnItemLongClickListener;

/**
 * The holder of a card of a RecyclerView of the layer: its item (data) and its place (index), and
 * the views of the card, which it sets through a BaseViewHolder of the same view. The card's view
 * carries this holder as its tag.
 */
public class BaseHolder<W> extends RecyclerView.ViewHolder implements AdapterCallback<W> {
    /**
     * Both view and contentView are the same item view; there is no separate content child here.
     */
    public final View view;
    public final View contentView;
    public W data;
    public int index;
    public boolean prepared;
    private final BaseViewHolder<W> views;

    public BaseHolder(View itemView) {
        super(itemView);
        view = itemView;
        contentView = itemView;
        views = new BaseViewHolder<W>(itemView);
        itemView.setTag(this);
    }

    /**
     * Only stores the pair and redraws nothing, so the caller sets the views itself. The listeners
     * below read these fields at event time, so calling this on each rebind keeps their reports
     * current.
     */
    public void setData(int index, W data) {
        this.index = index;
        this.data = data;
    }

    @Override
    public View getItemView() {
        return itemView;
    }

    @Override
    public <T extends View> T getView(int viewId) {
        return views.getView(viewId);
    }

    @Override
    public BaseHolder<W> setText(int viewId, CharSequence value) {
        views.setText(viewId, value);
        return this;
    }

    @Override
    public BaseHolder<W> setImageResource(int viewId, int resId) {
        views.setImageResource(viewId, resId);
        return this;
    }

    @Override
    public BaseHolder<W> setVisibility(int viewId, int visible) {
        views.setVisibility(viewId, visible);
        return this;
    }

    public BaseHolder<W> loadImage(int viewId, String url) {
        views.loadImage(viewId, url);
        return this;
    }

    /**
     * Shows the image at the address in the view.
     */
    public BaseHolder<W> setImage(int viewId, String url) {
        return loadImage(viewId, url);
    }

    /**
     * Returns what the BaseViewHolder returns rather than this holder, so a chain begun here
     * continues on that object.
     */
    @Override
    public AdapterCallback setTextSize2(int viewId, float size) {
        return views.setTextSize2(viewId, size);
    }

    @Override
    public AdapterCallback setText2(int viewId, CharSequence value) {
        return views.setText2(viewId, value);
    }

    @Override
    public AdapterCallback loadImageDrawable2(int viewId, Drawable drawable) {
        return views.loadImageDrawable2(viewId, drawable);
    }

    @Override
    public AdapterCallback loadResizedImage2(int viewId, String url) {
        return views.loadResizedImage2(viewId, url);
    }

    @Override
    public AdapterCallback setImageDrawable2(int viewId, Drawable drawable) {
        return views.setImageDrawable2(viewId, drawable);
    }

    @Override
    public AdapterCallback loadImage2(int viewId, String url) {
        return views.loadImage2(viewId, url);
    }

    @Override
    public AdapterCallback loadImageResource2(int viewId, int resId) {
        return views.loadImageResource2(viewId, resId);
    }

    @Override
    public AdapterCallback setImageResource2(int viewId, int resId) {
        return views.setImageResource2(viewId, resId);
    }

    @Override
    public AdapterCallback setBackgroundColor2(int viewId, int color) {
        return views.setBackgroundColor2(viewId, color);
    }

    @Override
    public AdapterCallback setBackgroundResource2(int viewId, int backgroundRes) {
        return views.setBackgroundResource2(viewId, backgroundRes);
    }

    @Override
    public AdapterCallback setVisibility2(int viewId, int visible) {
        return views.setVisibility2(viewId, visible);
    }

    @Override
    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        views.setOnItemChildClickListener(listener);
    }

    @Override
    public void setOnItemClickListener(final OnItemClickListener<W> listener) {
        // A null listener is ignored and leaves any listener set earlier in place; it does not
        // clear the click handler.
        if (listener != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The holder's view type goes in as the third argument, not its adapter
                    // position; the index is the one last passed to setData.
                    listener.onItemClick(v, index, getItemViewType(), data);
                }
            });
        }
    }

    @Override
    public void setOnItemLongClickListener(final OnItemLongClickListener<W> listener) {
        if (listener != null) {
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The listener's return value decides whether the long press is consumed; true
                    // keeps the view from also treating it as a click.
                    return listener.onItemLongClick(v, index, getItemViewType(), data);
                }
            });
        }
    }

    @Override
    public void setOnItemFocusChangeListener(final OnItemFocusChangeListener<W> listener) {
        if (listener != null) {
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Called both when focus is gained and when it is lost; hasFocus tells which.
                    listener.onItemFocusChange(v, index, getItemViewType(), data, hasFocus);
                }
            });
        }
    }
}
