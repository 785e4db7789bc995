/*
 * Item holder built on BaseHolder that keeps an index and its own position, set together with data
 * by bind, and passes both to item click, long-click and focus listeners. Mouse handling follows
 * the same two AppConfig modes as BaseViewHolder, except that in focus-on-touch mode the click is
 * deferred 200 ms after focus is requested.
 */
package com.dorrarix.ui.base.adapter;

import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import com.dorrarix.config.AppConfig;
import com.dorrarix.ui.listener.OnItemClickListener;
import com.dorrarix.ui.listener.OnItemFocusChangeListener;
import com.dorrarix.ui.listener.OnItemLongClickListener;
import com.dorrarix.ui.listener.OnViewClickListener;

public class VBaseHolder<W> extends BaseHolder<W> {
    /**
     * Position field read by this class's listeners; index and data come from BaseHolder.
     */
    private int position;

    public VBaseHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setOnItemClickListener(final OnItemClickListener<W> listener) {
        if (listener != null) {
            itemView.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    // Unlike BaseViewHolder, the first two arguments differ: the index set by
                    // bind, then the position.
                    listener.onItemClick(v, index, position, data);
                }
            });
            if (AppConfig.getInstance().isFocusOnTouch()) {
                itemView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        try {
                            // Mouse release: focus the item first, then click it shortly after
                            if (event.getAction() == MotionEvent.ACTION_UP &&
                                    (event.getSource() & InputDevice.SOURCE_MOUSE) != 0) {
                                v.requestFocus();
                                // Focus is requested at once, but the click is posted 200 ms later
                                // on the view's queue. The release returns true right away, so the
                                // view never clicks on its own and the item is clicked only once.
                                v.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        v.performClick();
                                    }
                                }, 200);
                                return true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return false;
                    }
                });
            } else if (AppConfig.getInstance().isHoverEnabled()) {
                // This mode is installed only when focus-on-touch is off and hover is enabled.
                itemView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        try {
                            // A mouse release clicks at once here and is consumed. Other events
                            // return false and still pass on to the view's default touch handling.
                            if (event.getAction() == MotionEvent.ACTION_UP &&
                                    (event.getSource() & InputDevice.SOURCE_MOUSE) != 0) {
                                v.performClick();
                                return true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return false;
                    }
                });
                // Hover entry gives the item focus without a click, so pointing at an item shows
                // its focused state.
                itemView.setOnHoverListener(new View.OnHoverListener() {
                    @Override
                    public boolean onHover(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
                            v.requestFocus();
                        }
                        return false;
                    }
                });
            }
        }
    }

    @Override
    public void setOnItemLongClickListener(final OnItemLongClickListener<W> listener) {
        if (listener != null) {
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The listener's result decides whether the long press is consumed.
                    return listener.onItemLongClick(v, index, position, data);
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
                    listener.onItemFocusChange(v, index, position, data, hasFocus);
                }
            });
        }
    }

    /**
     * Listeners read these fields when events fire, so bind must run each time the holder shows a
     * new item, or clicks report the previous item's values.
     */
    public void bind(int index,int position,W data) {
        this.data = data;
        this.index = index;
        this.position = position;
    }
}
