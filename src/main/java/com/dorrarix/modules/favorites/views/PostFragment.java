/*
 * RecyclerView version of the poster screen. setupGrid configures a columns-wide grid with fixed
 * item insets, a fragment-owned view pool and a BaseAdapter built from a LayoutBean. Clicks, long
 * presses and focus changes are forwarded to private handlers, which update the "position / total"
 * line, start playback or open the item menu through the presenter. onItemsLoaded chooses a diffed
 * update or a full replace by list size, and refreshSelectedItem removes the long-pressed bean.
 * Grid scrolling is paused and resumed with the fragment lifecycle.
 */
package com.dorrarix.modules.favorites.views;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorrarix.R;
import com.dorrarix.common.helpers.CategoryHelper;
import com.dorrarix.sdk.bean.ItemBean;
import com.dorrarix.sdk.bean.LayoutBean;
import com.dorrarix.ui.base.BaseRecyclerView;
import com.dorrarix.ui.base.adapter.BaseAdapter;
import com.dorrarix.ui.base.adapter.BaseHolder;
import com.dorrarix.ui.layoutManager.FixGridLayoutManager;
import com.dorrarix.ui.listener.OnItemClickListener;
import com.dorrarix.ui.listener.OnItemFocusChangeListener;
import com.dorrarix.ui.listener.OnItemLongClickListener;
import com.dorrarix.ui.loader.LayoutAdapterBuilder;
import com.dorrarix.ui.widget.AutoMarqueeText;

import java.util.ArrayList;
import java.util.Locale;

public class PostFragment extends BasePostFragment {
    @BindView(R.id.status_text)
    TextView statusText;
    @BindView(R.id.post_grid)
    BaseRecyclerView postGrid;
    @BindView(R.id.channel_free_info)
    AutoMarqueeText channelFreeInfo;
    Unbinder unbinder;
    private BaseAdapter<ItemBean> adapter;
    private ItemBean selectedItem;
    /**
     * Pixel inset the decoration applies on every side of each item, also subtracted from the
     * column width when sizing cells. setupViews sets it to 4 before setupGrid reads it.
     */
    private int spacing;

    /**
     * Belongs to the fragment instance rather than its view, so a recreated view reuses the same
     * pool and its raised limits.
     */
    private final RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();

    @Override
    protected void createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.rv_posts, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        postGrid.setCanClipChildren(true);
        setupViews();
    }

    @Override
    protected void initViews() {
        initData();
        updateStatus(0, 0);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (postGrid != null) {
            // Paired with pause() in onPause.
            postGrid.resume();
            postGrid.requestFocus();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (postGrid != null)
            postGrid.pause();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views; the null checks in onResume, onPause, onRetry and initData cover
        // calls made after this. Calling unbind a second time throws IllegalStateException.
        unbinder.unbind();
    }

    @Override
    public void onRetry() {
        if (postGrid != null)
            postGrid.requestFocus();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden)
            onRetry();
    }

    @Override
    public void setThemeResource(int theme) {
        // The theme value is not used; the grid only gets focus back.
        postGrid.requestFocus();
    }

    @Override
    public void initData() {
        if (postGrid == null) return;
    }

    public void setupViews() {
        // Updating free channel label
        channelFreeInfo.setText(CategoryHelper.getFreeInfoText(category));
        spacing = 4;
        setupGrid();
    }

    /**
     * The new limit for the view type is its current recycled count plus childCount, so on an
     * empty pool setRecycledViewCount(layout, 120) sets 120. The method is synchronized on the
     * fragment instance.
     */
    private synchronized void setRecycledViewCount(int viewType, int childCount) {
        viewPool.setMaxRecycledViews(viewType, viewPool.getRecycledViewCount(viewType) + childCount);
    }

    private void setupGrid() {
        FixGridLayoutManager layoutManager = new FixGridLayoutManager(getActivity(), columns) {
            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                // Fixed 300 is reported as extra layout space, so the layout manager prepares
                // items beyond the visible area.
                return 300;
            }
        };
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        final RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each item gets spacing (4 px) on every side, so neighbouring cards are 8 px
                // apart and the outer edge keeps 4 px.
                outRect.set(spacing, spacing, spacing, spacing);
            }
        };

        postGrid.addItemDecoration(itemDecoration);
        postGrid.setLayoutManager(layoutManager);

        postGrid.setRecycledViewPool(viewPool);
        // Up to 60 off-screen views are kept bound before they go to the shared pool.
        postGrid.setItemViewCacheSize(60);
        postGrid.requestFocus();
        LayoutBean layoutBean = new LayoutBean();
        layoutBean.setWidth(170);
        layoutBean.setHeight(100);
        layoutBean.setColumns(columns);
        layoutBean.setShowTitle(false);
        layoutBean.setItemSpacing(3);
        layoutBean.setCornerRadius(9);
        layoutBean.setClickable(true);
        layoutBean.setScaleOnFocus(true);

        int layout = LayoutAdapterBuilder.getViewType(layoutBean.getCardType());
        // Raises the pool limit for the same view type that the adapter is given next.
        setRecycledViewCount(layout, 120);
        adapter = new BaseAdapter<ItemBean>(layoutBean.getTemplate(), layout, null) {

            @Override
            protected void onHolderCreated(BaseHolder<ItemBean> holder, ViewGroup parent, View view, int layout) {
                super.onHolderCreated(holder, parent, view, layout);
                ViewGroup.LayoutParams params = holder.contentView.getLayoutParams();
                // parent.getWidth() / columns is integer division, done before the double
                // conversion. For example, a 1000 px parent with 5 columns and spacing 4 gives
                // 196, so the height is (int)(196 * .62) = 121. Only the height changes; the width
                // from the existing params is kept.
                double width = parent.getWidth() / columns - spacing;
                params.height = (int) (width * .62);
                holder.contentView.setLayoutParams(params);
            }

            @Override
            protected void onBindItem(BaseHolder<ItemBean> holder, ItemBean item, int position) {
                // Bind errors are printed and skipped, so one bad item does not stop the rest of
                // the grid from binding.
                try {
                    holder.loadImage(R.id.cardImage, item.getImageUrl());
                    holder.setText(R.id.cardTitle, item.getName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        adapter.setUseItemId(false);
        adapter.setHasStableIds(true);
        adapter.setFocusEnabled(layoutBean.isFocusEnabled());
        adapter.setFocusAndAnimate(layoutBean.isFocusAnimate());
        adapter.setPinnedPosition(layoutBean.getPinnedPosition());
        adapter.setAnchorPosition(layoutBean.getAnchorPosition());
        adapter.setMaxItemCount(layoutBean.getMaxItemCount());
        adapter.setItemClickListener(new OnItemClickListener<ItemBean>() {
            @Override
            public void onItemClick(View view, int position, int section, ItemBean bean) {
                PostFragment.this.onItemClicked(view, position, section, bean);
            }
        });
        adapter.setLongClickListener(new OnItemLongClickListener<ItemBean>() {
            @Override
            public boolean onItemLongClick(View view, int position, int section, ItemBean bean) {
                return PostFragment.this.onItemLongClicked(view, position, section, bean);
            }
        });
        adapter.setFocusChangeListener(new OnItemFocusChangeListener<ItemBean>() {
            @Override
            public void onItemFocusChange(View view, int position, int section, ItemBean bean, boolean hasFocus) {
                PostFragment.this.onItemFocusChanged(view, position, section, bean, hasFocus);
            }
        });
        postGrid.setAdapter(adapter);
    }

    private void onItemFocusChanged(View view, int position, int section, ItemBean bean, boolean hasFocus) {
        // The counter follows focus only, and losing focus leaves the last value; focusing
        // position 9 of 20 shows "10 / 20".
        if (hasFocus) updateStatus(position, adapter.getItemCount());
    }

    private boolean onItemLongClicked(View view, int position, int section, ItemBean bean) {
        try {
            // The position is checked against the current item count before the lookup. The press
            // is consumed (true) even when no bean is found.
            if (position >= 0 && position < adapter.getItemCount()) {
                ItemBean gridItem = adapter.getItem(position);
                if (gridItem != null) {
                    // Remembered so refreshSelectedItem can remove it later.
                    selectedItem = gridItem;
                    showItemActions(gridItem);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    private void onItemClicked(View view, int position, int section, ItemBean bean) {
        updateStatus(position, adapter.getItemCount());
        final ItemBean gridItem = adapter.getItem(position);
        // A click on a position with no bean only updates the counter.
        if (gridItem == null) return;
        if (getPresenter2() != null)
            getPresenter2().playChannel(gridItem.getId());
    }

    public void updateStatus(int pos, int total) {
        // The counter is 1-based, and Locale.US keeps the digits ASCII.
        statusText.setText(String.format(Locale.US, "%d / %d", pos + 1, total));
    }

    @Override
    public void onItemsLoaded(ArrayList<ItemBean> items) {
        super.onItemsLoaded(items);
        hideLoading();
        if (adapter != null) {
            // Lists of up to 50 items are diffed against the current contents, while larger or
            // null lists replace everything; 50 items take the diff path and 51 go through
            // setItems.
            if (items != null && items.size() <= 50)
                adapter.updateItemsWithDiff(items, 0, 1);
            else adapter.setItems(items, true);

            // The counter total uses the new list size, or 0 for null.
            updateStatus(0, items == null ? 0 : items.size());
        }
    }

    @Override
    public void refreshSelectedItem() {
        // The bean is removed from the adapter rather than redrawn as in the GridView version.
        if (adapter != null && selectedItem != null)
            adapter.removeBean(selectedItem);
    }

}
