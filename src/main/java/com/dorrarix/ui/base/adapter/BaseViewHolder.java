/*
 * Wraps one list item's root view and gives adapters a chained way to fill its children: each
 * child is found by id once, cached, and then set or loaded through Glide, and every setter
 * quietly skips an id the layout lacks. The listener setters attach click, long-click and focus
 * handlers to the root view that report the holder's position and data as they are when the event
 * fires. Depending on AppConfig flags, the click setter also maps mouse releases and hover onto
 * focus and clicks. The methods ending in 2 satisfy AdapterCallback by delegating to the plain
 * setters.
 */
package com.dorrarix.ui.base.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.collection.SparseArrayCompat;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dorrarix.config.AppConfig;
import com.dorrarix.config.GlideHelper;
import com.dorrarix.ui.listener.OnItemChildClickListener;
import com.dorrarix.ui.listener.OnItemClickListener;
import com.dorrarix.ui.listener.OnItemFocusChangeListener;
import com.dorrarix.ui.listener.OnItemLongClickListener;
import com.dorrarix.ui.listener.OnViewClickListener;

import net.image.process.url.ImageUrlBuilder;

public class BaseViewHolder<W> implements AdapterCallback<W> {

    private View itemView;

    /**
     * Cache of child views by id, filled lazily by getView so repeated binds avoid walking the
     * view tree again.
     */
    protected final SparseArrayCompat<View> views = new SparseArrayCompat<>();

    /**
     * Item data and position are read by the listeners when the event happens, not when the
     * listener is attached, so whatever they hold at that moment is reported.
     */
    protected W data;
    protected int position;

    protected OnItemChildClickListener itemChildClickListener;

    public BaseViewHolder(View itemView) {
        this.itemView = itemView;
        // Tagging the root with the holder lets code that only has the view recover the holder
        // through getTag.
        itemView.setTag(this);
        // init runs inside this constructor, so a subclass override runs before that subclass's
        // own field initializers and constructor body.
        init();
    }

    @Override
    public AdapterCallback setTextSize2(int viewId, float size) {
        // Each method ending in 2 returns the same holder as its plain counterpart, typed as
        // AdapterCallback for callers that use the interface.
        return setTextSize(viewId, size);
    }

    @Override
    public AdapterCallback setText2(int viewId, CharSequence value) {
        return setText(viewId, value);
    }

    @Override
    public AdapterCallback loadImageDrawable2(@IdRes int viewId, Drawable drawable) {
        return loadImageDrawable(viewId, drawable);
    }

    @Override
    public AdapterCallback loadResizedImage2(@IdRes int viewId, String url) {
        return loadResizedImage(viewId, url);
    }

    @Override
    public AdapterCallback setImageDrawable2(@IdRes int viewId, Drawable drawable) {
        return setImageDrawable(viewId, drawable);
    }

    @Override
    public AdapterCallback loadImage2(@IdRes int viewId, String url) {
        return loadImage(viewId, url);
    }

    @Override
    public AdapterCallback loadImageResource2(@IdRes int viewId, int resId) {
        return loadImageResource(viewId, resId);
    }

    @Override
    public AdapterCallback setImageResource2(@IdRes int viewId, @DrawableRes int resId) {
        return setImageResource(viewId, resId);
    }

    @Override
    public AdapterCallback setBackgroundColor2(@IdRes int viewId, int color) {
        return setBackgroundColor(viewId, color);
    }

    @Override
    public AdapterCallback setBackgroundResource2(@IdRes int viewId, int backgroundRes) {
        return setBackgroundResource(viewId, backgroundRes);
    }

    @Override
    public AdapterCallback setVisibility2(@IdRes int viewId, int visible) {
        return setVisibility(viewId, visible);
    }

    @Override
    public View getItemView() {
        return itemView;
    }

    @Override
    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        itemChildClickListener = listener;
    }

    @Override
    public void setOnItemClickListener(final OnItemClickListener<W> listener) {
        // A null listener leaves any earlier handlers in place rather than clearing them.
        if (listener != null) {
            itemView.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    // Both index arguments receive the same position value.
                    listener.onItemClick(v, position, position, data);
                }
            });
            // Only one mouse mode is installed; focus-on-touch wins when both flags are set, and
            // with neither flag only the plain click listener is attached.
            if (AppConfig.getInstance().isFocusOnTouch()) {
                itemView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        try {
                            // The mask test matches any event whose source includes the mouse bit,
                            // so touch-screen releases fail it and fall through to false.
                            if (event.getAction() == MotionEvent.ACTION_UP &&
                                    (event.getSource() & InputDevice.SOURCE_MOUSE) != 0) {
                                // Focus is requested before the click so the item is focused when
                                // the click listener runs, and returning true consumes the release
                                // so no second click follows.
                                v.requestFocus();
                                v.performClick();
                                return true;
                            }
                        } catch (Exception e) {
                            // A thrown exception is logged and the event is reported unhandled.
                            e.printStackTrace();
                        }
                        return false;
                    }
                });
            } else if (AppConfig.getInstance().isHoverEnabled()) {
                itemView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        try {
                            // Clicks on mouse release and consumes ACTION_UP so the view does not
                            // also click on its own. Other events go to the default handling.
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
                itemView.setOnHoverListener(new View.OnHoverListener() {
                    @Override
                    public boolean onHover(View v, MotionEvent event) {
                        // Only hover entry moves focus; returning false leaves other hover
                        // processing, such as hover drawable states, to the view.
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
                    // The listener's return value decides whether the long press is consumed and
                    // the normal click suppressed.
                    return listener.onItemLongClick(v, position, position, data);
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
                    listener.onItemFocusChange(v, position, position, data, hasFocus);
                }
            });
        }
    }

    @Override
    public <T extends View> T getView(int viewId) {
        // A cached null is indistinguishable from a miss, so ids absent from the layout are looked
        // up again on every call.
        View view = views.get(viewId);
        if (view == null) {
            if (itemView != null) {
                view = itemView.findViewById(viewId);
                views.put(viewId, view);
            }
        }
        // The cast is unchecked; asking for the wrong view type throws ClassCastException where
        // the result is assigned, not here.
        return (T) view;
    }

    public TextView getTextView(int viewId) {
        return getView(viewId);
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        if (value == null) {
            // Null becomes an empty string, so passing null clears old text instead of leaving a
            // recycled item's text behind.
            value = "";
        }
        TextView view = getTextView(viewId);
        if (view != null) {
            view.setText(value);
        }
        return this;
    }

    public BaseViewHolder setTextResource(int viewId, int resId) {
        TextView view = getTextView(viewId);
        if (view != null) {
            view.setText(resId);
        }
        return this;
    }

    public BaseViewHolder setTextSize(int viewId, float size) {
        TextView view = getTextView(viewId);
        if (view != null) {
            // Size is taken in raw pixels, so 24f gives 24 px on every screen, not 24 sp scaled by
            // density and font settings.
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
        return this;
    }

    public BaseViewHolder setVisibility(@IdRes int viewId, int visible) {
        View view = getView(viewId);
        if (view != null) {
            view.setVisibility(visible);
        }
        return this;
    }

    public BaseViewHolder setImageDrawable(@IdRes int viewId, Drawable drawable) {
        // A non-ImageView at this id throws ClassCastException; only a missing view is skipped.
        ImageView view = (ImageView) getView(viewId);
        if (view != null) {
            view.setImageDrawable(drawable);
        }
        return this;
    }

    public BaseViewHolder setBackgroundResource(@IdRes int viewId, int backgroundRes) {
        View view = getView(viewId);
        if (view != null) {
            view.setBackgroundResource(backgroundRes);
        }
        return this;
    }

    public BaseViewHolder setBackgroundColor(@IdRes int viewId, int color) {
        View view = getView(viewId);
        if (view != null) {
            view.setBackgroundColor(color);
        }
        return this;
    }

    public BaseViewHolder setImageResource(@IdRes int viewId, @DrawableRes int resId) {
        ImageView view = (ImageView) getView(viewId);
        if (view != null) {
            view.setImageResource(resId);
        }
        return this;
    }

    public BaseViewHolder loadImage(@IdRes int viewId, String url) {
        // The plain load overloads take the item view's Context, then wrap it into a
        // RequestManager through GlideHelper.withApplication.
        return loadImage(viewId, url, itemView.getContext());
    }

    public BaseViewHolder loadResizedImage(@IdRes int viewId, String url) {
        return loadResizedImage(viewId, url, itemView.getContext());
    }

    public BaseViewHolder loadImageResource(@IdRes int viewId, int resId) {
        return loadImageResource(viewId, resId, itemView.getContext());
    }

    public BaseViewHolder loadImageDrawable(@IdRes int viewId, Drawable drawable) {
        return loadImageDrawable(viewId, drawable, itemView.getContext());
    }

    /**
     * Each Context overload turns the context into a RequestManager with
     * GlideHelper.withApplication, then uses the matching RequestManager overload.
     */
    public BaseViewHolder loadImage(int viewId, String url, Context context) {
        return loadImage(viewId, url, GlideHelper.withApplication(context));
    }

    public BaseViewHolder loadResizedImage(int viewId, String url, Context context) {
        return loadResizedImage(viewId, url, GlideHelper.withApplication(context));
    }

    public BaseViewHolder loadImageResource(int viewId, int resId, Context context) {
        return loadImageResource(viewId, resId, GlideHelper.withApplication(context));
    }

    public BaseViewHolder loadImageDrawable(int viewId, Drawable drawable, Context context) {
        return loadImageDrawable(viewId, drawable, GlideHelper.withApplication(context));
    }

    public BaseViewHolder loadImage(int viewId, String url, RequestManager manager) {
        ImageView view = (ImageView) getView(viewId);
        if (view != null) {
            // dontAnimate shows the result without a fade, so recycled items do not flash while
            // swapping images.
            manager.load(url)
                    .dontAnimate()
                    .into(view);
        }
        return this;
    }

    public BaseViewHolder loadResizedImage(int viewId, String url, RequestManager manager) {
        ImageView view = (ImageView) getView(viewId);
        if (view != null) {
            // Request a 300x300 variant of the image
            String ossUrl = ImageUrlBuilder.from(url).resize(300, 300).build();
            manager.load(ossUrl)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e,
                                         Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false from both callbacks lets Glide continue its normal
                            // handling and put the error or the image into the view.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource,
                                         Object model, Target<Drawable> target,
                                         DataSource dataSource,
                                         boolean isFirstResource) {
                            return false;
                        }
                    })
                    .dontAnimate().into(view);
        }
        return this;
    }

    public BaseViewHolder loadImageResource(int viewId, int resId, RequestManager manager) {
        ImageView view = (ImageView) getView(viewId);
        if (view != null) {
            manager.load(resId)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .dontAnimate()
                    .into(view);

        }
        return this;
    }

    public BaseViewHolder loadImageDrawable(int viewId, Drawable drawable, RequestManager manager) {
        ImageView view = (ImageView) getView(viewId);
        if (view != null) {
            manager.load(drawable)
                    .dontAnimate()
                    .into(view);
        }
        return this;
    }


    /**
     * ViewHolder 子类实现
     */
    public void init() {

    }
}
