/*
 * Builds the reservations page's left menu from the items handed to setItems. A MenuAdapter draws
 * each title and marks the selected row. A click records the row and reports the item's id to the
 * view. When the list is not empty, the first item's id is reported straight away.
 */
package com.dorrarix.modules.reservation.presenter;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorrarix.R;
import com.dorrarix.common.adapter.MenuAdapter;
import com.dorrarix.modules.reservation.contract.FileListContract;
import com.dorrarix.sdk.bean.ItemBean;
import com.dorrarix.ui.base.adapter.BaseViewHolder;
import com.dorrarix.ui.base.mvp.LifecyclePresenter;

import java.util.ArrayList;

/**
 * The menu of the reservations page: the model's entries in the list at the left; the first opens
 * at once, a click opens another.
 */
public class ReservationListPresenter extends LifecyclePresenter<FileListContract.FileListPresenter, FileListContract.FileListModel> implements FileListContract.FileListView {

    public ReservationListPresenter(FileListContract.FileListPresenter view) {
        super(view);
    }

    @Override
    public void setItems(ArrayList<ItemBean> items) {
        // The view may already be detached when this is called; nothing is built then.
        if (getView() == null) {
            return;
        }
        final MenuAdapter menu = new MenuAdapter(R.layout.left_menu_item, items) {
            @Override
            public void bindItem(BaseViewHolder<ItemBean> holder, ItemBean data, int position) {
                holder.setText(R.id.tv_menuItem, data.getTitle());
                // The highlight follows the adapter's selected position, which the click listener
                // sets.
                holder.getItemView().setSelected(position == getSelectedPosition());
            }
        };
        ListView list = getView().getListView();
        list.setAdapter(menu);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Checked again because the click can come after the view has gone.
                if (getView() != null) {
                    menu.setSelectedPosition(position);
                    getView().onItemSelected(id);
                }
            }
        });
        // An empty list opens nothing; otherwise the first entry is reported without a click,
        // through onItemClicked rather than the listener's onItemSelected.
        if (!items.isEmpty()) {
            getView().onItemClicked(items.get(0).getId());
        }
    }
}
