/*
 * Displays a category's items in a five-column vertical grid and keeps a "n / total" status line
 * in step with the focused or clicked item. The fragment has no presenter of its own: every data
 * request, paging call and item action goes to the host activity's StoreAppPresenter through
 * getPresenter3, and each is skipped when that presenter is absent. createContentView binds the
 * views and then builds the grid and adapter, after which the presenter pushes data in through
 * setItems and refreshItems. onDestroyView releases the binding, which leaves the view fields
 * null.
 */
package com.dorrarix.modules.store.views;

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

import com.dorrarix.BaseFragment;
import com.dorrarix.R;
import com.dorrarix.modules.store.presenter.StoreAppPresenter;
import com.dorrarix.sdk.bean.ItemBean;
import com.dorrarix.sdk.bean.LayoutBean;
import com.dorrarix.ui.base.BaseRecyclerView;
import com.dorrarix.ui.base.adapter.BaseAdapter;
import com.dorrarix.ui.base.adapter.BaseHolder;
import com.dorrarix.ui.base.adapter.AdapterCallback;
import com.dorrarix.ui.layoutManager.FixGridLayoutManager;
import com.dorrarix.ui.listener.OnItemClickListener;
import com.dorrarix.ui.listener.OnItemFocusChangeListener;
import com.dorrarix.ui.listener.OnItemLongClickListener;
import com.dorrarix.ui.loader.LayoutAdapterBuilder;
import com.dorrarix.ui.widget.AutoMarqueeText;
import com.dorrarix.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.Locale;

public class PostFragment extends BaseFragment<StoreAppPresenter> {
    
    /**
     * Narrowed to int from the long stored under "category", read in onCreate.
     */
    private int categoryId;
    /**
     * Returned by ButterKnife.bind in createContentView and released in onDestroyView; the
     * generated binding throws IllegalStateException if it is unbound a second time.
     */
    Unbinder binder;
    
    @BindView(R.id.post_grid)
    BaseRecyclerView postGrid;
    @BindView(R.id.channel_free_info)
    AutoMarqueeText channelFreeInfo;
    @BindView(R.id.status_text)
    TextView statusText;
    /**
     * Returns the host activity's presenter cast to StoreAppPresenter, or null when there is no
     * host activity or it has no presenter; callers check it again on every use instead of keeping
     * it.
     */
    private StoreAppPresenter getPresenter3() {
        if (getHostActivity() != null && getHostActivity().getPresenter() != null) {
            return (StoreAppPresenter) getHostActivity().getPresenter();
        }
        return null;
    }
    
    /**
     * Denominator of the status line, set by setItems either from the presenter's nextPage value
     * or from the list size.
     */
    private int totalCount;
    
    private BaseAdapter<ItemBean> adapter;
    /**
     * Handed to postGrid in initGrid; reserveRecycledViews raises its capacity for the item layout
     * before the adapter is attached.
     */
    private final RecyclerView.RecycledViewPool recycledPool = new RecyclerView.RecycledViewPool();
    /**
     * Inset in pixels that the decoration in initGrid applies on every side of each grid item.
     */
    private int gridSpacing;
    private LayoutAdapterBuilder itemLoader;
    
    /**
     * The id is stored as a long under "category" and read back, narrowed to int, in onCreate.
     */
    public static PostFragment newInstance(long categoryId) {
        PostFragment hotFrag = new PostFragment();
        Bundle args = new Bundle();
        args.putLong("category", categoryId);
        hotFrag.setArguments(args);
        return hotFrag;
    }
    
    /**
     * Left empty because every presenter call in this class goes through getPresenter3, which
     * reads the host activity's presenter.
     */
    @Override
    protected void initPresenter() {
    
    }
    
    @Override
    protected void createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.rv_posts, container, false);
        // Binding has to come before initViews2, because the grid and text fields stay null until
        // the generated binding assigns them.
        binder = ButterKnife.bind(this, rootView);
        postGrid.setCanClipChildren(true);
        initViews2();
    }
    
    @Override
    protected void initViews() {
        initData();
        // With position 0 and total 0 the counter reads "1 / 0" until setItems supplies a count.
        updateStatus(0, 0);
    }
    
    @Override
    protected void initContent() {
        if (getPresenter3() != null) {
            getPresenter3().selectDefaultMenu();
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The cast keeps only the low 32 bits, so an id outside int range does not survive
            // unchanged.
            categoryId = (int) getArguments().getLong("category");
        }
    }
    
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // postGrid is null before binding and after onDestroyView unbinds, so onResume and onPause
        // both guard it.
        if (postGrid != null) {
            postGrid.resume();
            postGrid.requestFocus();
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
        if (postGrid != null) {
            postGrid.pause();
        }
    }
    
    @Override
    public void onDetach() {
        super.onDetach();
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls postGrid, statusText and channelFreeInfo through the generated binding.
        binder.unbind();
    }
    
    @Override
    public void onRetry() {
        if (postGrid != null) {
            postGrid.requestFocus();
        }
    }
    
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again returns focus to the grid through onRetry.
        if (!hidden) {
            onRetry();
        }
    }
    
    @Override
    public void setThemeResource(int resource) {
        postGrid.requestFocus();
    }
    
    public void initViews2() {
        channelFreeInfo.setVisibility(View.GONE);
        
        // Read by the item decoration on each layout pass, so it must be set before initGrid
        // attaches that decoration.
        gridSpacing = 8;
        initGrid();
    }
    
    /**
     * Sets the pool limit for one key to its current recycled count plus count; for example, with
     * 0 recycled views and count 120 the limit becomes 120. Because the method is synchronized,
     * two reservations on this fragment cannot overwrite each other's read-and-set.
     */
    private synchronized void reserveRecycledViews(int typeIndex, int count) {
        recycledPool.setMaxRecycledViews(typeIndex, recycledPool.getRecycledViewCount(typeIndex) + count);
    }
    
    /**
     * 绑定子项
     */
    public void bindItem(AdapterCallback<ItemBean> callback, ItemBean itemBean, int position, int allItemCount) {
        // Hands rendering to itemLoader with 0 as the fourth argument; initGrid creates itemLoader
        // before the adapter is attached, so it exists before any item is bound.
        itemLoader.bindItem(callback, itemBean, position, 0, allItemCount);
    }
    
    /**
     * 初始化网格
     */
    private void initGrid() {
        int spanCount = 5;
        
        // Returning 300 from getExtraLayoutSpace makes the layout manager lay out 300 extra pixels
        // beyond the visible area, so rows are ready before they scroll into view.
        FixGridLayoutManager gridLayoutManager = new FixGridLayoutManager(getActivity(), spanCount) {
            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                //预加载区域
                return 300;
            }
        };
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each item gets gridSpacing on all four sides, so two neighbouring items end up
                // 16 px apart (8 + 8), while the grid's outer edge gets 8 px.
                outRect.set(gridSpacing, gridSpacing, gridSpacing, gridSpacing);
            }
        };
        postGrid.addItemDecoration(itemDecoration);
        
        postGrid.setLayoutManager(gridLayoutManager);
        postGrid.setRecycledViewPool(recycledPool);
        // Keeps up to 60 off-screen item views in this grid's own cache before they go back to the
        // shared pool.
        postGrid.setItemViewCacheSize(60);
        
        postGrid.requestFocus();
        
        // These values are read back below into adapter settings: marginLeft 170 becomes the
        // pinned position, marginTop the anchor position, marginRight the maximum item count,
        // autoPlay the focus flag and selectable the focus animation.
        LayoutBean layoutBean = new LayoutBean();
        layoutBean.setMarginLeft(170);
        layoutBean.setMarginTop(170);
        layoutBean.setGap(100);
        layoutBean.setMarginRight(20);
        layoutBean.setColumns(5);
        layoutBean.setLooping(false);
        layoutBean.setWidth(3);
        layoutBean.setHeight(9);
        layoutBean.setAutoPlay(true);
        layoutBean.setSelectable(true);
        
        
        itemLoader = new LayoutAdapterBuilder(null, null);
        
        // Height 9 chooses the item layout resource; that resId is also the key whose pool
        // capacity reserveRecycledViews raises by 120.
        int resId = LayoutAdapterBuilder.getItemLayout(layoutBean.getHeight());
        reserveRecycledViews(resId, 120);
        
        adapter = new BaseAdapter<ItemBean>(layoutBean.getItems(), resId, null) {
            /**
             * 子项宽高设为相同尺寸
             */
            @Override
            protected void onHolderCreated(BaseHolder<ItemBean> holder, ViewGroup parent, View itemView, int viewType) {
                super.onHolderCreated(holder, parent, itemView, viewType);
                ViewGroup.LayoutParams lp = holder.contentView.getLayoutParams();
                // getPinnedPosition returns the 170 taken from marginLeft below, so each item
                // becomes a square scaleSize(170) wide and high; holders are only created after
                // setAdapter, by which point that value is set.
                lp.height = ResourceUtils.scaleSize(this.getPinnedPosition());
                lp.width = lp.height;
                holder.contentView.setLayoutParams(lp);
            }
            
            @Override
            protected void onBindItem(BaseHolder<ItemBean> holder, ItemBean item, int position) {
                PostFragment.this.bindItem(holder, item, position, getAllItemCount());
            }
            
            @Override
            protected boolean isEndless() {
                // Without a presenter the list counts as finite, so no further page is requested.
                return getPresenter3() != null ? getPresenter3().hasMore(this) : false;
            }
            
            @Override
            protected void loadRemaining() {
                if (getPresenter3() != null) {
                    getPresenter3().onLoadMore(this);
                }
            }
            
        };
        
        adapter.setUseItemId(false);
        
        adapter.setHasStableIds(true);
        
        adapter.setFocusEnabled(layoutBean.isAutoPlay()); //可以设置focus效果
        
        adapter.setFocusAndAnimate(layoutBean.isSelectable());
        adapter.setPinnedPosition(layoutBean.getMarginLeft());
        adapter.setAnchorPosition(layoutBean.getMarginTop());
        adapter.setMaxItemCount(layoutBean.getMarginRight());
        
        adapter.setPagingMode(2);
        adapter.setPageSize(50);
        
        adapter.setItemClickListener(new OnItemClickListener<ItemBean>() {
            @Override
            public void onItemClick(View itemView, int typeIndex, int itemIndex, ItemBean data) {
                // Arguments pass through in order, so the value the listener calls typeIndex
                // arrives in onItemClick as position and is used there as the adapter index.
                PostFragment.this.onItemClick(itemView, typeIndex, itemIndex, data);
            }
        });
        
        adapter.setLongClickListener(new OnItemLongClickListener<ItemBean>() {
            @Override
            public boolean onItemLongClick(View itemView, int typeIndex, int itemIndex, ItemBean data) {
                return PostFragment.this.onItemLongClick(itemView, typeIndex, itemIndex, data);
            }
        });
        
        adapter.setFocusChangeListener(new OnItemFocusChangeListener<ItemBean>() {
            @Override
            public void onItemFocusChange(View itemView, int position, int typeIndex, ItemBean data, boolean hasFocus) {
                PostFragment.this.onItemFocus(itemView, position, typeIndex, data, hasFocus);
            }
        });
        
        postGrid.setAdapter(adapter);
    }
    
    private void onItemFocus(View itemView, int position, int typeIndex, ItemBean data, boolean hasFocus) {
        // Only gaining focus updates the counter; for example, focusing position 4 with totalCount
        // 120 shows "5 / 120".
        if (hasFocus) {
            updateStatus(position, totalCount);
        }
    }
    
    /**
     * item 点击
     */
    private void onItemClick(View itemView, int position, int viewType, ItemBean itemData) {
        updateStatus(position, totalCount);
        // The action dialog opens only when a presenter exists and the adapter returns an item for
        // that position.
        ItemBean itemBean = adapter.getItem(position);
        if (getPresenter3() != null && itemBean != null) {
            selectItem(position);
        }
    }
    
    public void updateStatus(int position, int totalCount) {
        // Locale.US keeps the digits in ASCII whatever the device locale is.
        statusText.setText(String.format(Locale.US, "%d / %d", position + 1, totalCount));
    }
    
    /**
     * 设置基础item
     */
    public void setItems(ArrayList<ItemBean> items, int nextPage) {
        // A call made before initGrid has built the adapter is ignored, and totalCount keeps its
        // old value.
        if (adapter != null) {
            adapter.updateItemsWithDiff(items, 0, 1);
            // A positive nextPage is taken as the total and otherwise the list size is: 12 items
            // with nextPage 0 show "1 / 12", while nextPage 240 shows "1 / 240".
            totalCount = nextPage<=0 ? items.size() : nextPage;
            updateStatus(0, totalCount);
        }
    }
    
    private void selectItem(int position) {
        if (getPresenter3() != null) {
            getPresenter3().showAppActionDialog(position);
        }
    }
    
    public void refreshItems(ArrayList<ItemBean> items, int position) {
        if (adapter != null) {
            adapter.replaceItems(items, false);
            // Ends the loading state only after the new list is in place.
            adapter.setLoading(false);
        }
    }
    
    private boolean onItemLongClick(View itemView, int position, int typeIndex, ItemBean data) {
        return false;
    }
    
    @Override
    public void initData() {
    }

    /**
     * Loads the category's apps again.
     */
    @Override
    public void refresh() {
        // Works through initContent, so nothing happens when the host activity has no presenter.
        initContent();
    }
}
