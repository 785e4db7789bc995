package com.dorrarix.ui.loader;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrarix.R;
import com.dorrarix.config.AppConfig;
import com.dorrarix.sdk.bean.ItemBean;
import com.dorrarix.sdk.bean.LayoutBean;
import com.dorrarix.ui.base.adapter.AdapterCallback;
import com.dorrarix.ui.base.adapter.VBaseAdapter;
import com.dorrarix.ui.base.adapter.VBaseHolder;
import com.dorrarix.ui.listener.OnItemClickListener;
import com.dorrarix.ui.listener.OnItemFocusChangeListener;
import com.dorrarix.ui.listener.OnItemLongClickListener;
import com.dorrarix.ui.views.vlayout.DelegateAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the blocks of a page in its DelegateAdapter: for each layout its title, then its items
 * (a setting's options when the layout brings none) as cards in rows of its columns. The page
 * binds what a card shows beyond its title (onItemBound) and takes the cards' events. It binds a
 * card of a list of its own too (bindItem): its title and its image.
 */
public class LayoutAdapterBuilder {

    /**
     * What the page hears of the building, under the names of either of its callers.
     */
    public interface LayoutCallback {
        /**
         * The blocks are made: the most cards of one block, and the cards of each view type.
         */
        default void onLayoutsBuilt(int max, SparseIntArray viewTypeArray) {
        }

        default void onLayoutAdapterMade(int max, SparseIntArray viewTypeArray) {
            onLayoutsBuilt(max, viewTypeArray);
        }

        default void onComplete() {
        }

        default void onLoadFailed() {
        }
    }

    private final DelegateAdapter delegateAdapter;
    private final List<LayoutBean> layouts;
    private OnItemClickListener<ItemBean> clickListener;
    private OnItemLongClickListener<ItemBean> longClickListener;
    private OnItemFocusChangeListener<ItemBean> focusListener;
    private LayoutCallback callback;

    public LayoutAdapterBuilder(DelegateAdapter delegateAdapter, List<LayoutBean> layouts) {
        this.delegateAdapter = delegateAdapter;
        this.layouts = layouts;
    }

    protected void onItemBound(AdapterCallback<ItemBean> holder, ItemBean item, int groupPosition, int childPosition) {
    }

    /**
     * The card layout of a card of that height.
     */
    public static int getItemLayout(int height) {
        return R.layout.card_item;
    }

    /**
     * Binds a card: its title, and its image (an address, or the package of an app of the device,
     * whose icon shows).
     */
    public void bindItem(AdapterCallback<ItemBean> holder, ItemBean item, int position, int groupPosition, int count) {
        holder.setText2(R.id.cardTitle, item.getTitle());
        String image = item.getImageUrl();
        if (image != null && !image.contains("://")) {
            try {
                holder.setImageDrawable2(R.id.cardImage, holder.getItemView().getContext().getPackageManager().getApplicationIcon(image));
            } catch (PackageManager.NameNotFoundException e) {
                holder.setImageResource2(R.id.cardImage, R.drawable.item_default_img);
            }
        } else if (image != null) {
            holder.loadImage2(R.id.cardImage, image);
        }
        onItemBound(holder, item, groupPosition, position);
    }

    /**
     * The card layout of a card type.
     */
    public static int getViewType(int cardType) {
        return R.layout.card_item;
    }

    public void setOnItemClickListener(OnItemClickListener<ItemBean> listener) {
        clickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<ItemBean> listener) {
        longClickListener = listener;
    }

    public void setOnItemFocusChangeListener(OnItemFocusChangeListener<ItemBean> listener) {
        focusListener = listener;
    }

    public void setOnMakeLayoutAdapterListener(LayoutCallback callback) {
        this.callback = callback;
    }

    public void attach(Context context, RecyclerView.RecycledViewPool viewPool) {
        if (layouts == null) {
            callback.onLoadFailed();
            return;
        }
        SparseIntArray viewTypes = new SparseIntArray();
        int max = 0;
        for (final LayoutBean layout : layouts) {
            if (layout.isShowTitle()) {
                ArrayList<ItemBean> title = new ArrayList<ItemBean>();
                title.add(new ItemBean(layout.getName(), layout.getType()));
                VBaseAdapter<ItemBean> titleAdapter = new VBaseAdapter<ItemBean>(R.layout.left_menu_item, title, 1);
                titleAdapter.setBinder(new VBaseAdapter.Binder<ItemBean>() {
                    @Override
                    public void onBind(VBaseHolder<ItemBean> holder, ItemBean item, int index, int position) {
                        holder.setText(R.id.tv_menuItem, item.getTitle());
                        if (!TextUtils.isEmpty(layout.getBackgroundColor())) {
                            holder.itemView.setBackgroundColor(Color.parseColor(layout.getBackgroundColor()));
                        }
                    }
                });
                delegateAdapter.addAdapter(titleAdapter);
                viewTypes.put(R.layout.left_menu_item, viewTypes.get(R.layout.left_menu_item) + 1);
            }
            ArrayList<ItemBean> items = layout.getItems() != null ? layout.getItems() : AppConfig.getInstance().getOptions(layout.getType());
            int viewType = getViewType(layout.getCardType());
            VBaseAdapter<ItemBean> adapter = new VBaseAdapter<ItemBean>(viewType, items, Math.max(1, layout.getColumns()));
            adapter.setSelectedPosition(layout.getIndex());
            adapter.setListeners(clickListener, longClickListener, focusListener);
            adapter.setBinder(new VBaseAdapter.Binder<ItemBean>() {
                @Override
                public void onBind(VBaseHolder<ItemBean> holder, ItemBean item, int index, int position) {
                    holder.setText(R.id.cardTitle, item.getTitle());
                    onItemBound(holder, item, index, position);
                }
            });
            delegateAdapter.addAdapter(adapter);
            viewTypes.put(viewType, viewTypes.get(viewType) + items.size());
            max = Math.max(max, items.size());
        }
        callback.onLayoutAdapterMade(max, viewTypes);
        callback.onComplete();
    }

    public void build() {
        attach(null, null);
    }
}
