/*
 * Lists the viewer's reservations as cards in a three-column grid, each with a title and a
 * subtitle, and shows how many there are in the status text. The list is read afresh from
 * ReserveHelper on each refresh, which runs when content starts and after each cancellation. A
 * click opens a dialog with two choices; only the cancel choice removes the reservation, and
 * either choice closes the dialog.
 */
package com.dorrarix.modules.others.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrarix.BaseFragment;
import com.dorrarix.R;
import com.dorrarix.common.helpers.ReserveHelper;
import com.dorrarix.sdk.bean.ItemBean;
import com.dorrarix.ui.base.BaseRecyclerView;
import com.dorrarix.ui.base.adapter.BaseAdapter;
import com.dorrarix.ui.base.adapter.BaseHolder;
import com.dorrarix.ui.dialogs.BaseDialogFragment;
import com.dorrarix.ui.dialogs.CommonDialog;
import com.dorrarix.ui.layoutManager.FixGridLayoutManager;
import com.dorrarix.ui.listener.OnDialogItemClickListener;
import com.dorrarix.ui.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The viewer's reservations, by their start; a click offers to cancel one.
 */
public class ReservationFragment extends BaseFragment {
    private static final int COLUMNS = 3;
    /**
     * One adapter lives as long as the fragment; refresh swaps its items instead of building a new
     * adapter, so the grid keeps the same one across reloads.
     */
    private final BaseAdapter<ItemBean> adapter = new BaseAdapter<ItemBean>(new ArrayList<ItemBean>(), R.layout.card_item, null) {
        @Override
        protected void onBindItem(BaseHolder<ItemBean> holder, ItemBean item, int position) {
            holder.setText(R.id.cardTitle, item.getTitle());
            holder.setText(R.id.cardSecondTitle, item.getSubTitle());
        }
    };
    private TextView status;

    public static ReservationFragment newInstance() {
        return new ReservationFragment();
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The posts layout is reused, and its header label is retitled for reservations.
        rootView = inflater.inflate(R.layout.rv_posts, container, false);
        ((TextView) rootView.findViewById(R.id.channel_free_info)).setText(R.string.pref_tit_reservation);
        status = rootView.findViewById(R.id.status_text);
        BaseRecyclerView grid = rootView.findViewById(R.id.post_grid);
        grid.setLayoutManager(new FixGridLayoutManager(getActivity(), COLUMNS));
        grid.setAdapter(adapter);
        // Every card, whatever its position, offers the cancellation of its own reservation.
        adapter.setItemClickListener(new OnItemClickListener<ItemBean>() {
            @Override
            public void onItemClick(View view, int position, int viewType, ItemBean item) {
                confirmCancel(item);
            }
        });
    }

    private void confirmCancel(final ItemBean reservation) {
        ArrayList<ItemBean> choices = new ArrayList<ItemBean>();
        // Each choice carries its string resource id as its id, which the click handler compares
        // to tell cancel from back.
        choices.add(new ItemBean(getString(R.string.reservation_cancel), R.string.reservation_cancel).asDialogItem());
        choices.add(new ItemBean(getString(R.string.back), R.string.back).asDialogItem());
        CommonDialog.newInstance(choices)
                .setTitle(reservation.getTitle())
                .setMessage(reservation.getSubTitle())
                .setOnItemClickListener(new OnDialogItemClickListener<ItemBean>() {
                    @Override
                    public void onItemClick(BaseDialogFragment dialog, View view, int position, ItemBean choice) {
                        // The activity check covers a dialog click that lands after the fragment
                        // has left its activity; then nothing is cancelled, but the dialog still
                        // closes.
                        if (choice.getId() == R.string.reservation_cancel && getActivity() != null) {
                            ReserveHelper.cancel(getActivity(), reservation.getId());
                            // The list is read again from ReserveHelper, so the grid and the count
                            // follow the cancellation.
                            refresh();
                        }
                        // dismissAllowingStateLoss lets the dialog close even after the fragment's
                        // state has been saved.
                        dialog.dismissAllowingStateLoss();
                    }
                })
                .show(getChildFragmentManager());
    }

    @Override
    protected void initContent() {
        refresh();
    }

    @Override
    public void refresh() {
        ArrayList<ItemBean> reservations = ReserveHelper.getReservations(getActivity());
        adapter.setItems(reservations, true);
        // The status shows only the count, in Western digits whatever the device's locale: three
        // reservations give "3".
        status.setText(String.format(Locale.US, "%d", reservations.size()));
    }

    @Override
    protected void initViews() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void setThemeResource(int themeResId) {
    }
}
