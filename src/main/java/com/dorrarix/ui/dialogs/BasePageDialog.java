/*
 * Dialog that renders a configurable page as a RecyclerView of layouts. onCreateView restores the
 * saved page settings and click listener, inflates base_page_layout, attaches the page loader, and
 * binds the title and background. onActivityCreated shows loading and calls the onPageReady hook.
 * setupPage builds a VirtualLayoutManager with spacing decoration and a DelegateAdapter, feeds the
 * layouts list to a LayoutAdapterBuilder and hides loading. When the builder reports its layouts,
 * the pool sizes are applied and the adapter is attached. Item events are forwarded to overridable
 * hooks, and clicks reach itemClickListener. Teardown detaches the adapter, clears the pool,
 * cancels the Glide load and recycles a bitmap background.
 */
package com.dorrarix.ui.dialogs;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dorrarix.R;
import com.dorrarix.config.GlideHelper;
import com.dorrarix.sdk.bean.ItemBean;
import com.dorrarix.sdk.bean.LayoutBean;
import com.dorrarix.sdk.bean.PageBean;
import com.dorrarix.sdk.utils.DisplayUtils;
import com.dorrarix.ui.base.BaseRecyclerView;
import com.dorrarix.ui.base.adapter.AdapterCallback;
import com.dorrarix.ui.base.fragment.PageLoader;
import com.dorrarix.ui.listener.OnDialogItemClickListener;
import com.dorrarix.ui.listener.OnItemClickListener;
import com.dorrarix.ui.listener.OnItemFocusChangeListener;
import com.dorrarix.ui.listener.OnItemLongClickListener;
import com.dorrarix.ui.loader.LayoutAdapterBuilder;
import com.dorrarix.ui.views.vlayout.DelegateAdapter;
import com.dorrarix.ui.views.vlayout.VirtualLayoutManager;
import com.dorrarix.utils.ResourceUtils;

import java.util.ArrayList;

/**
 *  支持简单页面页面的dialog基类
 */

public class BasePageDialog extends BaseFullDialogFragment {
    protected BaseRecyclerView recyclerView;
    protected RelativeLayout headerLayout;
    protected View rootView;
    protected ArrayList<LayoutBean> layouts;
    protected PageBean pageBean;
    protected TextView titleView;
    protected OnDialogItemClickListener<ItemBean> itemClickListener;
    private DelegateAdapter delegateAdapter;
    /**
     * A single pool shared by all view types. Its per-type limits are set when the builder reports
     * view caches, and it is cleared in onDestroyView.
     */
    final RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
    // 页面装载器
    final PageLoader pageLoader = new PageLoader();
    /**
     * Applied to all four sides of every item by the decoration, so with the default of 4 two
     * neighbouring items end up 8 pixels apart.
     */
    protected int itemSpacing = 4;
    /**
     * Only read by recycleBackground, which frees its bitmap when it is a BitmapDrawable.
     */
    protected Drawable background;
    // 背景
    protected SimpleTarget<Drawable> backgroundTarget = new SimpleTarget<Drawable>() {

        @Override
        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
            if (rootView != null) {
                // setBackground exists only from API 16, so older versions fall back to
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    rootView.setBackground(resource);
                } else {
                    rootView.setBackgroundDrawable(resource);
                }
            }
        }
    };

    @Override
    protected BaseDialogFragment asBaseDialogFragment() {
        return self();
    }

    /**
     * 设置页面设置
     *
     * @param pageBean 页面设置
     */
    public BasePageDialog setPageBean(@NonNull PageBean pageBean) {
        // bindPage reads pageBean without a null check, so it must be set here, or restored from
        // saved state, before the view is created.
        this.pageBean = pageBean;
        return self();
    }

    /**
     * 绑定为页面
     */
    public void bindPage() {
        // The title is shown only when showTitle is true and the title is non-empty; in every
        // other case the whole header is hidden, not just the text.
        if (pageBean.isShowTitle() && !TextUtils.isEmpty(pageBean.getTitle())) {
            titleView.setText(pageBean.getTitle());
        } else {
            headerLayout.setVisibility(View.GONE);
        }

        applyBackground(rootView);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Restoring first makes a saved pageBean and listener available to bindPage on recreation;
        // on first creation the state is null and the values from the setters stay in place.
        restoreState(savedInstanceState);
        // 渲染
        inflateViews(inflater, container, savedInstanceState);
        // The loader attaches to the inflated root, so its loading indicator sits over the page.
        getPageLoader().attach((ViewGroup) rootView);
        recyclerView.setCanClipChildren(true);
        // 绑定page
        bindPage();

        return rootView;
    }

    protected void inflateViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        rootView = inflater.inflate(R.layout.base_page_layout, container, false);
        titleView = (TextView) rootView.findViewById(R.id.pageTitle);
        headerLayout = (RelativeLayout) rootView.findViewById(R.id.pageHeader);
        recyclerView = (BaseRecyclerView) rootView.findViewById(R.id.main_view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getPageLoader().showLoading();
        // 页面准备完成
        onPageReady();
    }


    @Override
    public void onPause() {
        if (recyclerView != null) {
            recyclerView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (recyclerView != null) {
            recyclerView.resume();
        }
    }

    protected void setupPage() {
        setupLayoutManager();
        getPageLoader().hideLoading();
    }

    /**
     * 页面准备完成
     */
    protected void onPageReady() {
    }

    protected void setupLayoutManager() {
        // Without a context no layout manager or adapter is created, and the list stays empty.
        if (getContext() == null) {
            return;
        }

        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(getContext());
        // recycleOffset
        layoutManager.setRecycleOffset(DisplayUtils.getScreenHeight());
        recyclerView.setLayoutManager(layoutManager);

        // 设置偏移量，主要是上下左右间距
        final RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                final VirtualLayoutManager.LayoutParams layoutParams = (VirtualLayoutManager.LayoutParams) view.getLayoutParams();
                final int position = layoutParams.getViewPosition();
                outRect.set(itemSpacing, itemSpacing, itemSpacing, itemSpacing);
            }
        };
        // Because getItemOffsets ignores the position, every item gets the same margin, including
        // items at the edges.
        recyclerView.addItemDecoration(itemDecoration);

        delegateAdapter = new DelegateAdapter(layoutManager, true);

        setupAdapter(delegateAdapter);
    }

    /**
     * A new wrapper is created on each call. It passes this dialog along with the event to
     * itemClickListener and does nothing while no listener is set.
     */
    protected OnItemClickListener<ItemBean> createItemClickListener() {
        return new OnItemClickListener<ItemBean>() {
            @Override
            public void onItemClick(View view, int position, int layoutType, ItemBean bean) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(BasePageDialog.this, view, position, bean);
                }

            }
        };
    }

    @Override
    public void onDestroyView() {
        // Detaching the adapter releases the item views, clearing the pool drops cached views, and
        // clearing the Glide target stops a late image from reaching the destroyed view.
        super.onDestroyView();
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        }
        recycledViewPool.clear();
        if (backgroundTarget != null) {
            GlideHelper.with(this).clear(backgroundTarget);
        }
    }

    @Override
    public void onDestroy() {
        // Hides the loader in case the page is destroyed before setupPage ran. It also recycles
        // any bitmap background and detaches the adapter again for when onDestroyView did not
        // reach it.
        getPageLoader().hideLoading();
        if (background != null) {
            recycleBackground();
        }
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        }
        super.onDestroy();
    }

    /**
     * 获取page装载器
     *
     * @return pageLoader
     */
    public final PageLoader getPageLoader() {
        return pageLoader;
    }

    public void setupAdapter(final DelegateAdapter delegateAdapter) {
        // The builder turns the layouts field into sub-adapters on the given DelegateAdapter. The
        // overrides below forward its bind, click, long-click and focus events to this dialog's
        // hooks.
        final LayoutAdapterBuilder builder = new LayoutAdapterBuilder(delegateAdapter, layouts) {
            @Override
            protected void onItemBound(AdapterCallback<ItemBean> holder, ItemBean item, int type, int position) {
                BasePageDialog.this.onBindItem(holder, item, type, position);
            }
        };
        builder.setOnItemClickListener(new OnItemClickListener<ItemBean>() {
            @Override
            public void onItemClick(View view, int layoutType, int adapterPosition, ItemBean item) {
                BasePageDialog.this.onItemClick(view, layoutType, adapterPosition, item);
            }
        });
        builder.setOnItemLongClickListener(new OnItemLongClickListener<ItemBean>() {
            @Override
            public boolean onItemLongClick(View view, int layoutType, int adapterPosition, ItemBean item) {
                return BasePageDialog.this.onItemLongClick(view, layoutType, adapterPosition, item);
            }
        });
        builder.setOnItemFocusChangeListener(new OnItemFocusChangeListener<ItemBean>() {

            @Override
            public void onItemFocusChange(View view, int position, int layoutType, ItemBean bean, boolean hasFocus) {
                BasePageDialog.this.onItemFocusChanged(view, position, layoutType, bean, hasFocus);
            }
        });
        builder.setOnMakeLayoutAdapterListener(new LayoutAdapterBuilder.LayoutCallback() {

            @Override
            public void onLayoutAdapterMade(int layoutCount, SparseIntArray viewCaches) {
                // The callback can arrive after the view is destroyed, in which case the pool and
                // adapter are not touched.
                if (getView() == null) {
                    return;
                }
                if (viewCaches != null) {
                    // Each entry maps a view type to a cache size; for example an entry of type 1
                    // with size 10 lets the pool keep up to 10 recycled views of type 1.
                    for (int i = 0; i < viewCaches.size(); i++) {
                        int viewType = viewCaches.keyAt(i);
                        int cacheSize = viewCaches.get(viewType);
                        recycledViewPool.setMaxRecycledViews(viewType, cacheSize);
                    }
                }
                recyclerView.setRecycledViewPool(recycledViewPool);
                // The adapter is attached only after the pool limits are set, so the limits are in
                // place before the first views are recycled.
                applyAdapter();
            }

            @Override
            public void onComplete() {
                // onComplete is a separate signal from onLayoutAdapterMade; subclasses use
                // onLayoutAdapterReady to react to it.
                onLayoutAdapterReady();

            }
        });
        builder.build();

    }

    /**
     *  适配器准备结束后的回调
     */
    protected void onLayoutAdapterReady() {
    }

    /**
     * 应用阶段
     */
    @CallSuper
    protected void applyAdapter() {
        // Overrides must call super, because this is the only place the DelegateAdapter is
        // attached to the RecyclerView; requestLayout then forces a pass with the new adapter.
        recyclerView.setAdapter(delegateAdapter);
        recyclerView.requestLayout();
    }

    /**
     * 适配器监听
     *
     * @param holder       holder
     * @param item         项
     * @param layoutType   布局类型
     * @param layoutIndex  在同种类型的布局的index
     */

    protected void onBindItem(AdapterCallback<ItemBean> holder, ItemBean item, int layoutType, int layoutIndex) {

    }

    /**
     * 长按事件监听
     */

    protected boolean onItemLongClick(View view, int layoutType, int adapterPosition, ItemBean item) {
        // Returning false by default leaves the long press unconsumed.
        return false;
    }


    /**
     * 点击事件监听
     */
    @CallSuper
    protected void onItemClick(View view, int layoutType, int adapterPosition, ItemBean item) {
        // Overrides must call super, because this is what delivers the click to itemClickListener.
        createItemClickListener().onItemClick(view, layoutType, adapterPosition, item);
    }

    /**
     * focus 监听
     *
     * @param view            view
     * @param layoutType      布局类型
     * @param adapterPosition 所在Adapter的位置
     * @param item            item
     * @param hasFocus        是否得到焦点
     */
    protected void onItemFocusChanged(View view, int layoutType, int adapterPosition, ItemBean item, boolean hasFocus) {

    }

    /**
     * 设置默认背景
     *
     * @param view view
     */
    public void setDefaultBackground(View view) {
        // Exceptions from loading the gradient are printed and swallowed, leaving the view's
        // background unchanged.
        try {
            view.setBackgroundResource(R.drawable.background_gradient);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 应用背景
     *
     * @param view view
     */
    protected void applyBackground(View view) {
        // The background type picks the source: 0 uses the gradient, 1 a drawable resource by
        // name, 2 a color resource by name, and 3 a remote URL through Glide. For example, type 1
        // with a name that resolves to -1 falls back to the gradient, while any other type leaves
        // the background as it is.
        if (pageBean == null) {
            // 如果pageBean为空，使用默认背景
            setDefaultBackground(view);
        } else {
            switch (pageBean.getBackgroundType()) {
                case 0:
                    // 使用默认的背景
                    setDefaultBackground(view);
                    break;
                case 1:
                    // 设置背景
                    int drawableRes = ResourceUtils.getResourceId(pageBean.getBackgroundName(), 1);
                    // A result of -1 is treated as an unresolved name, and the default background
                    // is used instead.
                    if (drawableRes != -1) {
                        view.setBackgroundResource(drawableRes);
                    } else {
                        setDefaultBackground(view);
                    }
                    break;

                case 2:
                    // 设置颜色
                    int colorRes = ResourceUtils.getResourceId(pageBean.getBackgroundName(), 2);
                    if (colorRes != -1) {
                        setBackgroundColor(view, view.getResources().getColor(colorRes));
                    } else {
                        setDefaultBackground(view);
                    }
                    break;

                case 3:
                    // 设置远程图片
                    GlideHelper.with(this).load(pageBean.getBackgroundUrl()).into(backgroundTarget);
                    break;

            }
        }
    }

    /**
     * 设置颜色
     *
     * @param view  view
     * @param color color
     */
    protected void setBackgroundColor(View view, @ColorInt int color) {
        view.setBackgroundColor(color);
    }


    protected void recycleBackground() {
        if (background != null) {
            // Only bitmap drawables are recycled, and a bitmap already recycled is skipped,
            // because recycle() is done at most once per bitmap.
            if (background instanceof BitmapDrawable) {
                final Bitmap bitmap = ((BitmapDrawable) background).getBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
    }

    @Override
    protected void saveState(Bundle state) {
        super.saveState(state);
        // 保存页面实例
        state.putParcelable("mPageBean", pageBean);
        state.putParcelable("onItemClickListener", itemClickListener);
    }

    @Override
    protected void restoreState(Bundle state) {
        super.restoreState(state);
        if (state != null) {
            itemClickListener = state.getParcelable("onItemClickListener");
            pageBean = state.getParcelable("mPageBean");
        }

    }

    @Override
    public int getLayoutId() {
        // This is the same layout that inflateViews inflates directly.
        return R.layout.base_page_layout;
    }

    @Override
    public void onChildAttached(DialogHost host, BaseDialogFragment childFragment) {

    }

    /**
     * Returns this dialog typed as BasePageDialog, so setPageBean can be chained.
     */
    protected BasePageDialog self() {
        return this;
    }

}
