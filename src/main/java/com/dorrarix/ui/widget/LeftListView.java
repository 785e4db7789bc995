package com.dorrarix.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * The menu at a page's left. An entry chosen before the menu has its entries (setSelection with
 * the entry's data, or none) is selected and opened, as a click does, once they come.
 */
public class LeftListView extends ListView {
    private int pendingPosition = -1;
    private final DataSetObserver pendingObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            openPending();
        }
    };

    public LeftListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelection(int position, Object data) {
        pendingPosition = position;
        openPending();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        ListAdapter old = getAdapter();
        if (old != null) {
            old.unregisterDataSetObserver(pendingObserver);
        }
        if (adapter != null) {
            adapter.registerDataSetObserver(pendingObserver);
        }
        super.setAdapter(adapter);
        openPending();
    }

    private void openPending() {
        ListAdapter adapter = getAdapter();
        if (pendingPosition >= 0 && adapter != null && pendingPosition < adapter.getCount()) {
            int position = pendingPosition;
            pendingPosition = -1;
            setSelection(position);
            performItemClick(null, position, adapter.getItemId(position));
        }
    }
}
