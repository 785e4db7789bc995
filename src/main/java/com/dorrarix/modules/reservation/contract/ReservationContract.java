/*
 * Declares the roles for the file list: ReservationView, built on BasePresenter, exposes the
 * adapter and calls to show all items or refresh one at a position, and ReservationPresenter,
 * built on BaseView, exposes the recycler view and item-click handling.
 */
package com.dorrarix.modules.reservation.contract;

import android.view.View;

import com.dorrarix.sdk.bean.ItemBean;
import com.dorrarix.ui.base.BaseRecyclerView;
import com.dorrarix.ui.base.adapter.BaseAdapter;
import com.dorrarix.ui.base.contract.BaseContract;

import java.util.ArrayList;

public interface ReservationContract {

    interface ReservationModel extends BaseContract.BaseModel<ReservationView> {

    }

    interface ReservationView extends BaseContract.BasePresenter<ReservationPresenter, ReservationModel> {

        BaseAdapter<ItemBean> getAdapter();

        void showItems(ArrayList<ItemBean> items);

        void refreshItem(ItemBean playItem, int pos);
    }


    interface ReservationPresenter extends BaseContract.BaseView<ReservationView> {

        BaseRecyclerView getRecyclerView();

        void onItemClick(View view, int pos, ItemBean playItem);
    }
}
