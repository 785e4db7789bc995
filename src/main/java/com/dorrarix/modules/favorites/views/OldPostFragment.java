/*
 * GridView version of the poster screen. setupGrid wires an adapter that sizes item images from
 * the grid width, a "position / total" status line, and click, long-press, selection and focus
 * listeners. A highlight border follows the selected item: selection moves it directly, gaining
 * focus draws it 200 ms later through borderRunnable, and losing focus clears it 100 ms later
 * through initData. onItemsLoaded feeds the adapter and selects the first item. The bound views
 * become null after onDestroyView, so delayed callbacks check postGrid first.
 */
package com.dorrarix.modules.favorites.views;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cloud.widget.LoadingImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorrarix.R;
import com.dorrarix.common.helpers.CategoryHelper;
import com.dorrarix.sdk.bean.ItemBean;
import com.dorrarix.ui.base.adapter.BaseViewHolder;
import com.dorrarix.ui.base.adapter.SimpleAdapter;
import com.dorrarix.ui.listener.ScrollListener;
import com.dorrarix.ui.widget.AutoMarqueeText;
import com.dorrarix.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.Locale;

public class OldPostFragment extends BasePostFragment {

    @BindView(R.id.status_text)
    TextView statusText;
    @BindView(R.id.post_grid)
    GridView postGrid;
    @BindView(R.id.channel_free_info)
    AutoMarqueeText channelFreeInfo;
    @BindView(R.id.id)
    LinearLayout id;
    Unbinder unbinder;
    private SimpleAdapter<ItemBean> adapter;
    /**
     * Item last long-pressed; refreshSelectedItem passes it to the adapter's refreshItem.
     */
    private ItemBean selectedItem;

    /**
     * Holder whose image currently shows the border. It is shared by the selection listener,
     * borderRunnable and initData so the old border can be turned off before a new one is drawn.
     */
    private BaseViewHolder<ItemBean> selectedHolder;
    /**
     * Bound to the main looper so the delayed border tasks run on the UI thread that owns the
     * views.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    // shows the border on the currently selected grid item
    private Runnable borderRunnable = new Runnable() {
        @Override
        public void run() {
            if (postGrid == null)
                return;
            // getSelectedView returns null when the grid has no selection, for instance when the
            // adapter is empty, and then no border is drawn.
            View v = postGrid.getSelectedView();
            if (v == null) return;
            // The cast assumes the adapter tags each item view with its BaseViewHolder.
            selectedHolder = v != null ? (BaseViewHolder<ItemBean>) v.getTag() : null;
            if (selectedHolder != null) {
                LoadingImageView imgView = (LoadingImageView) selectedHolder.getView(R.id.post_image);
                if (!imgView.isShowBorder())
                    imgView.setShowBorder(true);
            }
        }
    };

    @Override
    protected void createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.posts, container, false);
        // Fills the @BindView fields. setupViews must run after this because it uses the bound
        // views, and the Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        setupViews();
    }

    @Override
    protected void initViews() {
        // Writes the counter with total 0 before any items arrive.
        updateStatus(0, 0);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focusing the grid fires its focus listener, which schedules borderRunnable to draw the
        // border.
        postGrid.requestFocus();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views, so later callbacks rely on their postGrid null checks. Calling
        // unbind a second time throws IllegalStateException.
        unbinder.unbind();
    }

    @Override
    public void onRetry() {
        if (postGrid == null) return;
        postGrid.requestFocus();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, onRetry gives focus back to the grid.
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
        // Clears the border after focus is lost. If no holder is remembered, it takes the holder
        // of the currently selected view, then turns that image's border off. The holder stays
        // stored so the next selection change can find it.
        if (selectedHolder == null) {
            View v = postGrid.getSelectedView();
            selectedHolder = v != null ? (BaseViewHolder<ItemBean>) v.getTag() : null;
        }
        if (selectedHolder != null) {
            LoadingImageView imgView = (LoadingImageView) selectedHolder.getView(R.id.post_image);
            if (imgView.isShowBorder()) {
                imgView.setShowBorder(false);
            }
        }
    }

    public void setupViews() {
        // Updating free channel label
        channelFreeInfo.setText(CategoryHelper.getFreeInfoText(category));

        setupGrid();
    }

    private void setupGrid() {
        int spacing = 8;
        // Gap subtracted from each column's width, equal to twice dpToPx(8).
        final int spacingDp = ResourceUtils.dpToPx(spacing) * 2;
        adapter = new SimpleAdapter<ItemBean>(R.layout.post_item, null) {
            @Override
            public void onBindItem(BaseViewHolder<ItemBean> holder, ItemBean item, int position) {
                // Bind errors are printed and skipped, so one bad item does not stop the rest of
                // the grid from drawing.
                try {
                    holder.loadImage(R.id.post_image, item.getImageUrl());
                    holder.setText(R.id.name_text, item.getName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onLayoutItem(int position, ViewGroup parent, BaseViewHolder<ItemBean> holder) {
                // Integer width per column minus the gap, with the height set to 62% of that
                // width. For example, a 1000 px grid with 5 columns and dpToPx(8) returning 16
                // gives 200 - 32 = 168 px wide and (int)(168 * .62) = 104 px high.
                int width = parent.getWidth() / columns - spacingDp;
                View imageView = holder.getView(R.id.post_image);
                imageView.setLayoutParams(new LinearLayout.LayoutParams(width, (int) (width * .62)));
            }
        };
        postGrid.setAdapter(adapter);
        postGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // The counter is 1-based, so tapping position 4 of 12 shows "5 / 12".
                updateStatus(pos, adapter.getCount());
                ItemBean gridItem = adapter.getItem(pos);
                if (getPresenter2() != null && gridItem != null)
                    getPresenter2().playChannel(gridItem.getId());
            }
        });
        postGrid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Cancels any pending borderRunnable so it cannot draw a border after the
                // selection has moved on.
                handler.removeCallbacks(borderRunnable);
                updateStatus(pos, adapter.getCount());
                // clearing old border first
                if (selectedHolder != null) {
                    LoadingImageView imgView = (LoadingImageView) selectedHolder.getView(R.id.post_image);
                    imgView.setShowBorder(false);
                }

                // When view is null, no holder is kept and no border is drawn.
                selectedHolder = view != null ? (BaseViewHolder<ItemBean>) view.getTag() : null;
                if (selectedHolder != null) {
                    LoadingImageView imgView = (LoadingImageView) selectedHolder.getView(R.id.post_image);
                    if (!imgView.isShowBorder())
                        imgView.setShowBorder(true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        postGrid.setOnScrollListener(new ScrollListener(true, true));
        postGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
                try {
                    // The bounds check keeps the lookup within the current adapter contents.
                    if (pos >= 0 && pos < adapter.getCount()) {
                        selectedItem = adapter.getItem(pos);
                        if (selectedItem != null)
                            showItemActions(selectedItem);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning true consumes the long press, so the click listener does not also
                // start playback.
                return true;
            }
        });
        postGrid.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On gaining focus, the border is drawn 200 ms later. On losing focus, any pending
                // draw is cancelled and initData clears the border 100 ms later.
                if (hasFocus)
                    handler.postDelayed(borderRunnable, 200);
                else {
                    handler.removeCallbacks(borderRunnable);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            initData();
                        }
                    }, 100);
                }
            }
        });
    }

    public void updateStatus(int pos, int total) {
        // Locale.US keeps the digits ASCII whatever the device locale is.
        statusText.setText(String.format(Locale.US, "%d / %d", pos + 1, total));
    }

    @Override
    public void onItemsLoaded(ArrayList<ItemBean> items) {
        super.onItemsLoaded(items);
        hideLoading();
        if (adapter != null) {
            adapter.updateItems(items);
        }
        // Runs only when at least one item is present; an empty list leaves the previous counter
        // text.
        if (postGrid != null && adapter != null && adapter.getCount() > 0) {
            updateStatus(0, adapter.getCount());
            // Scrolls to the top over 300 ms. The selection of item 0 is posted at 350 ms so it
            // lands after that scroll.
            postGrid.smoothScrollToPositionFromTop(0, 0, 300);
            postGrid.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The views may have been unbound during the 350 ms delay.
                    if (postGrid != null)
                        postGrid.setSelection(0);
                }
            }, 350);
        }
    }

    @Override
    public void refreshSelectedItem() {
        // Does nothing until an item has been long-pressed.
        if (adapter != null && selectedItem != null)
            adapter.refreshItem(selectedItem);
    }

}
