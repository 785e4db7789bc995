/*
 * A contract for binding a list item: implementations find views by id and return themselves from
 * each setter so that calls chain. They also register listeners for clicks, long clicks and focus
 * changes, typed by the item type W. Child clicks use a listener without that type.
 */
package com.dorrarix.ui.base.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.dorrarix.ui.listener.OnItemChildClickListener;
import com.dorrarix.ui.listener.OnItemClickListener;
import com.dorrarix.ui.listener.OnItemFocusChangeListener;
import com.dorrarix.ui.listener.OnItemLongClickListener;

/**
 * What the binding of a list's item does with its views, by their ids, whatever holds them.
 */
public interface AdapterCallback<W> {
    View getItemView();

    <T extends View> T getView(int viewId);

    /**
     * Returns the callback so calls chain, e.g. setText(a, text).setVisibility(b, visible).
     */
    AdapterCallback setText(int viewId, CharSequence value);

    AdapterCallback setImageResource(int viewId, int resId);

    AdapterCallback setVisibility(int viewId, int visible);

    AdapterCallback setTextSize2(int viewId, float size);

    AdapterCallback setText2(int viewId, CharSequence value);

    AdapterCallback loadImageDrawable2(int viewId, Drawable drawable);

    AdapterCallback loadResizedImage2(int viewId, String url);

    AdapterCallback setImageDrawable2(int viewId, Drawable drawable);

    AdapterCallback loadImage2(int viewId, String url);

    AdapterCallback loadImageResource2(int viewId, int resId);

    AdapterCallback setImageResource2(int viewId, int resId);

    AdapterCallback setBackgroundColor2(int viewId, int color);

    AdapterCallback setBackgroundResource2(int viewId, int backgroundRes);

    AdapterCallback setVisibility2(int viewId, int visible);

    void setOnItemChildClickListener(OnItemChildClickListener listener);

    /**
     * The item listeners are typed by W, the same parameter as the callback, while the child-click
     * listener has no type parameter.
     */
    void setOnItemClickListener(OnItemClickListener<W> listener);

    void setOnItemLongClickListener(OnItemLongClickListener<W> listener);

    void setOnItemFocusChangeListener(OnItemFocusChangeListener<W> listener);
}
