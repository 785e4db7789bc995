/*
 * A sliding option list for D-pad navigation: it inflates a layout with a title, a vertical
 * RecyclerView and an arrow strip. setItemsWithPool builds the adapter and then wires the
 * RecyclerView; the later item, focus and selection calls depend on both existing. The selection
 * lives in three places, and the focus helpers read them in a fixed order: the adapter's selected
 * index, selectedPosition, and lastFocusPosition. show and hide run translate animations from
 * TranslateAnimHelper, and the animating flag blocks overlapping transitions. Left and right key
 * presses, focus changes and clicks are passed to an OptListCallback.
 */
package com.dorrarix.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrarix.R;
import com.dorrarix.sdk.bean.ItemBean;
import com.dorrarix.sdk.utils.DisplayUtils;
import com.dorrarix.ui.base.BaseRecyclerView;
import com.dorrarix.ui.base.adapter.BaseAdapter;
import com.dorrarix.ui.base.adapter.BaseHolder;
import com.dorrarix.ui.base.views.BaseLinearLayout;
import com.dorrarix.ui.layoutManager.FixLinearLayoutManager;
import com.dorrarix.ui.listener.OnItemClickListener;
import com.dorrarix.ui.listener.OnItemFocusChangeListener;
import com.dorrarix.utils.ResourceUtils;
import com.dorrarix.utils.TranslateAnimHelper;

import java.util.ArrayList;

public class OptListView extends BaseLinearLayout {


    /**
     * Every method receives this view, so one handler can serve several lists; calls are made only
     * while a callback is set, and onDetachedFromWindow clears it.
     */
    public interface OptListCallback {

        /**
         * 左右显示、隐藏的箭头点击事件
         */
        void onArrowClick(OptListView optListView);

        /**
         * 按右键
         */
        void onRightKey(OptListView optListView);

        /**
         * item获取焦点
         */
        void onItemFocused(OptListView optListView, View itemView, ItemBean item, int position);

        /**
         * item失去焦点
         */
        void onItemUnfocused(OptListView optListView, View itemView, ItemBean item, int position);

        /**
         * item的点击事件
         */
        void onItemClick(OptListView optListView, View itemView, ItemBean item, int position);

        /**
         * 按左键
         */
        void onLeftKey(OptListView optListView);
    }

    public OptListView(Context context) {
        super(context);
    }

    public OptListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OptListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public OptListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    protected int getViewRes() {
        return R.layout.opt_list_layout;
    }

    @Override
    public void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        super.initAttributes(context, attrs, defStyleAttr);
        // The layout must be inflated into this view before the findViewById lookups below, or
        // they would find nothing.
        inflate(context, getViewRes(), this);
        recyclerView = (BaseRecyclerView) findViewById(R.id.rvView);
        titleView = (TextView) findViewById(R.id.titleTextView);
        rightArrowLayout = (FrameLayout) findViewById(R.id.rightArrow);
        arrowImage = (ImageView) findViewById(R.id.rightArrowImage);
        mainLayout = (LinearLayout) findViewById(R.id.optMain);

        // width starts at -1, so a width is applied only when a positive one was stored earlier;
        // setWidth needs mainLayout, so it can only run after the lookups.
        if (width > 0) {
            setWidth(width);
        }
        recyclerView.setCanClipChildren(false);
        recyclerView.setAutoFocusHighlight(false);
        // updateArrow makes the arrow strip visible while the list is hidden. A click first
        // reports to the callback, then shows the list and moves focus into it.
        rightArrowLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onArrowClick(OptListView.this);
                }
                OptListView.this.showWithFocus();
            }
        });
    }

    /**
     * 动画类型
     */
    private int showAnimationType = -1;
    /**
     * These are passed to TranslateAnimHelper.createAnimation; when it returns null, show and hide
     * switch visibility without animating.
     */
    private int hideAnimationType = -1;
    //初始化动画时长.
    private long showDuration = 500;
    /**
     * Durations are in milliseconds and are applied with Animation.setDuration.
     */
    private long hideDuration = 500;

    /**
     * 是否是向中间滚动.
     */
    private boolean autoMoveMiddle = false;
    private boolean selectionFlag = false;
    private FrameLayout rightArrowLayout;
    private ImageView arrowImage;
    //隐藏后显示的箭头类型
    //0 不显示  1: 左箭头  2: 右箭头
    private int showArrowType = 0;
    private TextView titleView;
    private BaseRecyclerView recyclerView;
    private LinearLayout mainLayout;
    /**
     * True from an animation's start until its end; while it is set, show and hide return without
     * starting another transition.
     */
    private boolean animating;
    private FixLinearLayoutManager layoutManager;
    private OptListCallback callback;
    private BaseAdapter<ItemBean> adapter;
    /**
     * -1 means no selection. Clicks, setItems and updateSelection write it; onBindItem reads it to
     * mark the selected row and focus helpers use it as a fallback.
     */
    private int selectedPosition;
    private Animation.AnimationListener showAnimationListener;
    /**
     * Chosen by updateDefaultFocusView and focused by show once the list is visible or its
     * animation ends.
     */
    private View defaultFocusView;
    /**
     * An unscaled width; setWidth passes it through ResourceUtils.scale before applying it to
     * mainLayout.
     */
    private int width = -1;

    /**
     * 上一次获取焦点的位置(下标).
     */
    private int lastFocusPosition;

    /**
     * scrollRunnable reads this field when it runs, so only the position from the latest
     * scheduleScroll call is used.
     */
    private int scrollPosition = 0;

    /**
     * A single shared instance, so removeCallbacks can cancel a pending scroll in scheduleScroll
     * and on detach.
     */
    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (recyclerView != null) {
                recyclerView.scrollToMiddle(scrollPosition);
            }
        }
    };

    @Override
    public void initView(Context context) {
        super.initView(context);
        // Starts with no selection and plain scrolling; setNeedAutoMoveMiddle can turn middle
        // scrolling on later.
        autoMoveMiddle = false;
        selectedPosition = -1;
    }


    @Override
    protected void onDetachedFromWindow() {
        // Dropping the callback, adapter and pool releases them from this detached view, and the
        // pending middle scroll is cancelled so it cannot run afterwards.
        callback = null;
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView.setRecycledViewPool(null);
        }
        //移除滚动任务.
        try {
            removeCallbacks(scrollRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Keys are intercepted only while the parent is shown. Only the first ACTION_DOWN of a
        // left or right press is consumed, and it returns true even with no callback, so D-pad
        // focus never leaves the list sideways; repeats and key-ups go to normal dispatch.
        View opt = (View) getParent();
        if (opt.isShown()) {
            int keyCode = event.getKeyCode();
            if (event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    if (callback != null) {
                        callback.onLeftKey(OptListView.this);
                    }
                    return true;
                } else {
                    if (callback != null) {
                        callback.onRightKey(OptListView.this);
                    }
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Updates only the adapter's selected index; the selectedPosition field is left to the caller.
     */
    public void setSelectPosition(int selectPosition) {
        if (adapter != null) {
            adapter.setSelectedPosition(selectPosition);
        }
    }

    /**
     * Nothing happens when there is no selection, when the index is unchanged, or when there is no
     * layout manager. Example: selectedPosition 3, typeIndex 5: row 3 is deselected if it is laid
     * out, and the adapter and field become 5. Row 5 is marked by onBindItem when it is next
     * bound.
     */
    public void updateSelection(int typeIndex) {
        if (selectedPosition != -1 && selectedPosition != typeIndex && recyclerView != null) {
            if (recyclerView.getLayoutManager() != null) {
                View view = recyclerView.getLayoutManager().findViewByPosition(selectedPosition);
                if (view != null) {
                    view.setSelected(false);
                }
                setSelectPosition(typeIndex);
                selectedPosition = typeIndex;
            }
        }
    }

    /**
     * The adapter is marked now, and focusSelectedItem runs 1000 ms later and reads that index.
     */
    public void setCurrentFocus(final int position) {
        setSelectPosition(position);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                focusSelectedItem();
            }
        }, 1000);
    }

    /**
     * The target is the adapter's selected index, else lastFocusPosition, else selectedPosition,
     * else 0. Example: adapter -1 and lastFocusPosition 4 gives 4; all three at -1 gives 0. A
     * visible target is focused at once; otherwise the list scrolls and retries after a delay.
     */
    public void focusSelectedItem() {
        if (layoutManager == null || adapter == null) {
            return;
        }

        final int topPosition = layoutManager.findFirstVisibleItemPosition();
        final int bottomPosition = layoutManager.findLastVisibleItemPosition();

        int optPosition = adapter.getSelectedPosition();
        if (optPosition == -1) {
            optPosition = lastFocusPosition;
            if (lastFocusPosition == -1) {
                optPosition = selectedPosition == -1 ? 0 : selectedPosition;
            }
        }
        final int position = optPosition;

        if (position >= topPosition && position <= bottomPosition) {
            View targetView = layoutManager.findViewByPosition(position);
            // A position inside the visible range can still have no laid-out view, so the first
            // visible row is used instead, and the RecyclerView itself as a last resort.
            if (targetView == null) {
                targetView = layoutManager.findViewByPosition(topPosition); //原来没有了
            }
            if (targetView != null) {
                targetView.requestFocus();
            } else {
                recyclerView.requestFocus(); //再没有，recyclerView也请求焦点
            }
        } else {
            // scrollToPosition only requests a layout, so the row exists only after the next pass,
            // hence the 200 ms wait. topPosition was captured before the scroll, so its fallback
            // row may no longer be laid out, leaving focus to the RecyclerView.
            recyclerView.scrollToPosition(position);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    View targetView = layoutManager.findViewByPosition(position);
                    if (targetView == null) {
                        targetView = layoutManager.findViewByPosition(topPosition); //原来没有了
                    }
                    if (targetView != null) {
                        targetView.requestFocus();
                    } else {
                        recyclerView.requestFocus(); //再没有，recyclerView也请求焦点
                    }
                }
            }, 200);
        }
    }

    /**
     * The same lookup as focusSelectedItem, minus the selectedPosition step: the adapter index,
     * else lastFocusPosition, else 0. For a visible row it only records the view for show to
     * focus. For an off-screen row it scrolls and, after 200 ms, records the view and focuses it
     * itself, because show has already run by then with defaultFocusView null.
     */
    public void updateDefaultFocusView() {
        if (layoutManager == null || adapter == null) {
            return;
        }
        defaultFocusView = null;
        final int topPosition = layoutManager.findFirstVisibleItemPosition();
        final int bottomPosition = layoutManager.findLastVisibleItemPosition();

        int optPosition = adapter.getSelectedPosition();
        if (optPosition == -1) {
            optPosition = lastFocusPosition == -1 ? 0 : lastFocusPosition;
        }
        final int position = optPosition;

        if (position >= topPosition && position <= bottomPosition) {
            View targetView = layoutManager.findViewByPosition(position);
            if (targetView == null) {
                targetView = layoutManager.findViewByPosition(topPosition); //原来没有了
            }
            if (targetView != null) {
                defaultFocusView = targetView;
                // The stored selection's row is marked again if it is not currently shown as
                // selected.
                if (!defaultFocusView.isSelected() && selectedPosition == position) {
                    defaultFocusView.setSelected(true);
                }
            } else {
                defaultFocusView = recyclerView; //再没有，使用recyclerView
            }
        } else {
            recyclerView.scrollToPosition(position);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    View targetView = layoutManager.findViewByPosition(position);
                    if (targetView == null) {
                        targetView = layoutManager.findViewByPosition(topPosition); //原来没有了
                    }
                    if (targetView != null) {
                        defaultFocusView = targetView;
                        if (!defaultFocusView.isSelected() && selectedPosition == position) {
                            defaultFocusView.setSelected(true);
                        }
                    } else {
                        defaultFocusView = recyclerView; //再没有，使用recyclerView
                    }

                    try {
                        if (defaultFocusView != null) {
                            defaultFocusView.requestFocus();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 200);
        }
    }


    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * 设置宽度
     */
    public void setWidth(int width) {
        // Must be called after initAttributes has found mainLayout; the stored width is reapplied
        // there when the view is created.
        this.width = width;
        ViewGroup.LayoutParams mainParams = mainLayout.getLayoutParams();
        mainParams.width = ResourceUtils.scale(width);
        mainLayout.setLayoutParams(mainParams);
    }

    /**
     * 给出数组和item布局
     */
    public void setItemsWithPool(ArrayList<ItemBean> items, RecyclerView.RecycledViewPool pool,
                                 int layoutRes) {
        createAdapter(items, layoutRes);
        setupRecyclerView(pool);
    }

    /**
     * Requires the adapter from setItemsWithPool. Resetting lastFocusPosition makes the next focus
     * use the selection instead of a position from the old items.
     */
    public void setItems(ArrayList<ItemBean> items, int selectPosition) {
        selectedPosition = selectPosition;
        adapter.setItems(items, true);
        lastFocusPosition = -1;
    }

    /**
     * Cancelling before reposting debounces the scroll: calls made within the delay leave only the
     * last position pending.
     */
    public void scheduleScroll(int position, int delay) {
        scrollPosition = position;
        removeCallbacks(scrollRunnable);
        postDelayed(scrollRunnable, delay);
    }


    // 子类可覆写该方法来创建 adapter
    public void createAdapter(ArrayList<ItemBean> items, final int layoutRes) {
        adapter = new BaseAdapter<ItemBean>(items, layoutRes, null) {
            @Override
            protected void onBindItem(BaseHolder<ItemBean> holder, final ItemBean item, int position) {
                // The last row gets a bottom margin of |height - paddingTop| so it can scroll up
                // to the top of the padded area. Example: height 600 and paddingTop 200 give a
                // margin of 400; other rows get 0 because views are recycled.
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) holder.rootView.getLayoutParams();
                if (position == getItemCount() - 1) {
                    marginLayoutParams.bottomMargin = Math.abs(recyclerView.getHeight() - recyclerView.getPaddingTop());
                } else {
                    marginLayoutParams.bottomMargin = 0;
                }
                holder.rootView.setLayoutParams(marginLayoutParams);
                holder.setText(R.id.cardTitle, (CharSequence) item.getTitle());
                holder.setText(R.id.cardSecondTitle, (CharSequence) item.getSecondTitle());
                // Recycled views keep their old state, so each bind sets or clears the selected
                // flag. When middle scrolling is on, binding the selected row also schedules a
                // scroll to it after 500 ms.
                if (selectedPosition != -1 && position == selectedPosition) {
                    holder.rootView.setSelected(true);
                    if (selectedPosition != -1) {
                        if (autoMoveMiddle) {
                            scheduleScroll(position, 500);
                        }
                    }
                } else {
                    holder.rootView.setSelected(false);
                }
            }
        };
        // Stable ids are turned on here, before the adapter is attached in setupRecyclerView.
        adapter.setDeselectOnAttach(true);
        adapter.setFocusEffectEnabled(false);
        adapter.setHasStableIds(true);
        // When a row gains focus, the list scrolls it to the middle or just into view, reports it,
        // and records it as lastFocusPosition. On focus loss it only reports. It does nothing once
        // recyclerView is null.
        adapter.setFocusChangeListener(new OnItemFocusChangeListener<ItemBean>() {
            @Override
            public void onItemFocusChange(final View view, final int position, final int itemViewType, final ItemBean item, boolean hasFocus) {
                if (recyclerView != null) {
                    //保持选中的焦点
                    if (hasFocus) {
                        if (autoMoveMiddle) {
                            recyclerView.scrollToMiddle(position);
                        } else {
                            recyclerView.scrollToItem(position);
                        }
                        if (callback != null) {
                            callback.onItemFocused(OptListView.this, view, item, position);
                        }
                        lastFocusPosition = position;
                    } else {
                        if (callback != null) {
                            callback.onItemUnfocused(OptListView.this, view, item, position);
                        }
                    }
                }
            }
        });

        adapter.setItemClickListener(new OnItemClickListener<ItemBean>() {
            @Override
            public void onItemClick(View itemView, int postion, int itemViewType, ItemBean item) {
                BaseRecyclerView parent = (BaseRecyclerView) itemView.getParent();
                if (selectedPosition != -1 && parent != null) {
                    RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
                    if (layoutManager == null) {
                        return;
                    }
                    //手动修改选择效果
                    View view = layoutManager.findViewByPosition(selectedPosition);
                    if (view != null) {
                        view.setSelected(false);
                    }
                }
                itemView.setSelected(true);
                setSelectPosition(postion);
                selectedPosition = postion;
                if (callback != null) {
                    callback.onItemClick(OptListView.this, itemView, item, postion);
                }
            }
        });
    }


    /**
     * The layout manager and decoration must be in place before setAdapter, which is called last.
     * Prefetching 20 items and caching 30 views keeps fast D-pad scrolling from rebinding rows.
     */
    private void setupRecyclerView(RecyclerView.RecycledViewPool pool) {
        layoutManager = new FixLinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Offsets are raw pixels, not scaled: 4 on each side and 2 above and below, so two
                // rows are 4 pixels apart.
                outRect.set(4, 2, 4, 2);
            }
        };
        layoutManager.setInitialPrefetchItemCount(20);
        layoutManager.setItemPrefetchEnabled(true);
        recyclerView.setAllowSaveFocus(true);
        recyclerView.setItemViewCacheSize(30);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRecycledViewPool(pool);
        recyclerView.setAdapter(adapter);
    }

    public int getShowArrowType() {
        return showArrowType;
    }

    /**
     * 0 means no arrow, 1 a left arrow and 2 a right arrow; the value is applied only when the
     * list hides, through updateArrow.
     */
    public void setShowArrowType(int showArrowType) {
        this.showArrowType = showArrowType;
    }

    /**
     * 设置是否需要将焦点自动移动到中间
     */
    public void setNeedAutoMoveMiddle(boolean need) {
        int width = DisplayUtils.getScreenWidth();
        int height = DisplayUtils.getScreenHeight();
        if (width <= 0 || height <= 0) {
            autoMoveMiddle = false;
            return;
        }
        int min = Math.min(width, height);
        this.autoMoveMiddle = need;
        if (need) {
            recyclerView.setPadding(recyclerView.getPaddingLeft(), (min / 2) - 100, recyclerView.getPaddingRight(), recyclerView.getPaddingBottom());
        }
    }

    /**
     * The listener is forwarded every animation event from show; hideWithListener takes its own
     * listener per call.
     */
    public void setShowAnimation(int animation, long duration, Animation.AnimationListener listener) {
        showAnimationType = animation;
        showDuration = duration;
        showAnimationListener = listener;
    }

    public void setHideAnimation(int animation, long duration) {
        hideAnimationType = animation;
        hideDuration = duration;
    }

    public View getDefaultFocusView() {
        return defaultFocusView;
    }

    public void showWithFocus() {
        show(true);
    }

    /**
     * If the list is already shown, a focus request only refocuses the selection; otherwise a
     * shown or animating list is left alone. updateDefaultFocusView runs before the list becomes
     * visible, so an off-screen target starts scrolling early.
     */
    public void show(boolean focus) {
        if (isListShown() && focus) {
            focusSelectedItem();
            return;
        }
        if (isListShown() || animating) {
            return;
        }
        if (focus) {
            updateDefaultFocusView();
        }
        mainLayout.setVisibility(View.VISIBLE);
        TranslateAnimation animation = TranslateAnimHelper.getInstance().createAnimation(showAnimationType, true);
        //没有出动画.
        if (animation == null) {
            rightArrowLayout.setVisibility(GONE);
            if (defaultFocusView != null) {
                defaultFocusView.requestFocus();
            }
            return;
        }
        // The animation is applied to this whole view, with ZORDER_BOTTOM and the configured
        // duration.
        animation.setZAdjustment(Animation.ZORDER_BOTTOM);
        animation.setDuration(showDuration);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
                if (showAnimationListener != null) {
                    showAnimationListener.onAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                clearAnimation();
                animating = false;
                rightArrowLayout.setVisibility(GONE);
                if (defaultFocusView != null) {
                    defaultFocusView.requestFocus();
                }
                if (showAnimationListener != null) {
                    showAnimationListener.onAnimationEnd(animation);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                if (showAnimationListener != null) {
                    showAnimationListener.onAnimationRepeat(animation);
                }
            }
        });
        // Clearing first drops any animation still attached, so only this one is applied.
        clearAnimation();
        setAnimation(animation);
    }

    /**
     * Only VISIBLE counts as shown; both GONE from hiding and INVISIBLE count as hidden.
     */
    public boolean isListShown() {
        return mainLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Type 0 leaves the arrow's current visibility unchanged, and any value other than 0, 1 or 2
     * does nothing.
     */
    private void updateArrow() {
        switch (showArrowType) {
            case 0:
                break;
            case 1:
                arrowImage.setImageResource(R.drawable.arrow_left);
                rightArrowLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                arrowImage.setImageResource(R.drawable.arrow_right);
                rightArrowLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Skips the animation and ignores the animating flag, so it also applies during a running
     * transition.
     */
    public void hideImmediately() {
        mainLayout.setVisibility(GONE);
        updateArrow();
    }

    public void hide() {
        hideWithListener(null);
    }


    /**
     * Ignored when the list is already hidden or animating. mainLayout stays visible while the
     * animation runs and is set to GONE, with the arrow updated, only at its end.
     */
    public void hideWithListener(final Animation.AnimationListener listener) {
        if (!isListShown() || animating) {
            return;
        }
        TranslateAnimation animation = TranslateAnimHelper.getInstance().createAnimation(hideAnimationType, false);
        if (animation == null) {
            mainLayout.setVisibility(GONE);
            updateArrow();
            return;
        }
        animation.setZAdjustment(Animation.ZORDER_BOTTOM);
        animation.setDuration(hideDuration);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
                if (listener != null) {
                    listener.onAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                clearAnimation();
                animating = false;
                mainLayout.setVisibility(GONE);
                updateArrow();

                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                if (listener != null) {
                    listener.onAnimationRepeat(animation);
                }
            }
        });
        clearAnimation();
        setAnimation(animation);
    }


    /**
     * onDetachedFromWindow clears the callback, so it must be set again if the view is reattached.
     */
    public void setCallbackListener(OptListCallback callback) {
        this.callback = callback;
    }


}
