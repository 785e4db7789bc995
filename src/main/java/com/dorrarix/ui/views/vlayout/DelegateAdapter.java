/*
 * Joins VBaseAdapter blocks into one RecyclerView list, in the order they were added. A list
 * position maps to its block by subtracting the item counts of the blocks before it; the remainder
 * is the position inside that block. Each view type is routed to the block that last reported it.
 * The span lookup gives each card its block's share of a grid row.
 */
package com.dorrarix.ui.views.vlayout;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrarix.ui.base.adapter.VBaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One list of several blocks, each with its own adapter, one after the other. The view types are
 * the blocks' card layouts, so blocks of one layout share their cards (hasConsistItemType).
 */
public class DelegateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<VBaseAdapter> adapters = new ArrayList<VBaseAdapter>();
    /**
     * Filled in getItemViewType, which RecyclerView calls before creating a holder of that type.
     * When two blocks report the same type, the later lookup overwrites the earlier one, so their
     * cards share holders.
     */
    private final SparseArray<VBaseAdapter> adaptersByType = new SparseArray<VBaseAdapter>();

    public DelegateAdapter(VirtualLayoutManager layoutManager, boolean hasConsistItemType) {
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                VBaseAdapter adapter = getAdapterAt(position);
                // With 4 columns a card takes 12 / 4 = 3 spans, so four cards fit per row. Columns
                // of 0 count as 1, giving a full row. Integer division means 5 columns give 2
                // spans each, so six cards fit per row.
                return adapter == null ? VirtualLayoutManager.SPANS : VirtualLayoutManager.SPANS / Math.max(1, adapter.getColumns());
            }
        });
    }

    public void addAdapter(VBaseAdapter adapter) {
        adapters.add(adapter);
        notifyDataSetChanged();
    }

    /**
     * The block that holds the position of the whole list, null past its end.
     */
    public VBaseAdapter getAdapterAt(int position) {
        for (VBaseAdapter adapter : adapters) {
            // With block counts 1 and 8, position 5 is not below 1. It becomes 4, which is below
            // 8, so the second block holds it.
            if (position < adapter.getItemCount()) {
                return position < 0 ? null : adapter;
            }
            position -= adapter.getItemCount();
        }
        return null;
    }

    private int offsetOf(VBaseAdapter block) {
        int offset = 0;
        for (VBaseAdapter adapter : adapters) {
            if (adapter == block) {
                break;
            }
            offset += adapter.getItemCount();
        }
        return offset;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (VBaseAdapter adapter : adapters) {
            count += adapter.getItemCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        VBaseAdapter adapter = getAdapterAt(position);
        int type = adapter.getItemViewType(position - offsetOf(adapter));
        adaptersByType.put(type, adapter);
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return adaptersByType.get(viewType).onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VBaseAdapter adapter = getAdapterAt(position);
        adapter.onBindViewHolder(holder, position - offsetOf(adapter));
    }
}
