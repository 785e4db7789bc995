/*
 * Owns one card adapter for a file list of the reservations page, fills it with the items the
 * model delivers and passes card clicks on to the view. The view takes the adapter through
 * getAdapter; showItems replaces its content and asks the view to show it, and refreshItem redraws
 * a single card after it changes.
 */
package com.dorrarix.modules.reservation.presenter;

import android.view.View;

import com.dorrarix.R;
import com.dorrarix.modules.reservation.contract.ReservationContract;
import com.dorrarix.sdk.bean.ItemBean;
import com.dorrarix.ui.base.adapter.BaseAdapter;
import com.dorrarix.ui.base.adapter.BaseHolder;
import com.dorrarix.ui.base.mvp.LifecyclePresenter;
import com.dorrarix.ui.listener.OnItemClickListener;

import java.util.ArrayList;

/**
 * The files of a list of the reservations page (recordings, screenshots or GIFs): the model
 * finds them, this shows them as cards (thumbnail, name, size) and hands a click to the view.
 */
public class FileListPresenterImpl extends LifecyclePresenter<ReservationContract.ReservationPresenter, ReservationContract.ReservationModel> implements ReservationContract.ReservationView {
    private final BaseAdapter<ItemBean> adapter = new BaseAdapter<ItemBean>(new ArrayList<ItemBean>(), R.layout.card_item, null) {
        @Override
        protected void onBindItem(BaseHolder<ItemBean> holder, ItemBean item, int position) {
            holder.setText(R.id.cardTitle, item.getName());
            holder.setText(R.id.cardSecondTitle, item.getSize());
            // Items without a thumbnail keep the image the card layout has.
            if (item.getThumbnail() != null) {
                holder.loadImage(R.id.cardImage, item.getThumbnail());
            }
        }
    };

    public FileListPresenterImpl(ReservationContract.ReservationPresenter view) {
        super(view);
        // Set once here, so the listener holds through every showItems call, which swaps the items
        // but keeps the adapter.
        adapter.setItemClickListener(new OnItemClickListener<ItemBean>() {
            @Override
            public void onItemClick(View view, int position, int viewType, ItemBean item) {
                // A click that comes when no view is attached is dropped.
                if (getView() != null) {
                    getView().onItemClick(view, position, item);
                }
            }
        });
    }

    @Override
    public BaseAdapter<ItemBean> getAdapter() {
        return adapter;
    }

    @Override
    public void showItems(ArrayList<ItemBean> items) {
        adapter.setItems(items, true);
        if (getView() != null) {
            getView().showContent(0, null);
        }
    }

    @Override
    public void refreshItem(ItemBean playItem, int pos) {
        // Only the position is used and the item passed in is ignored, so the change must already
        // be in the adapter's list at pos.
        adapter.notifyItemChanged(pos);
    }
}
