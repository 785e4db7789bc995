/*
 * Hosts the left-hand menu screen for reservations and media files: it pairs a
 * ReservationListPresenter with a FileListModelImpl, asks for the menu once the view is built, and
 * swaps the right-hand fragment by which entry is selected. Menu entries are identified by string
 * resource ids, which also serve as the page titles.
 */
package com.dorrarix.modules.reservation.activity;

import android.os.Bundle;

import com.dorrarix.BaseFragment;
import com.dorrarix.R;
import com.dorrarix.modules.others.views.ReservationFragment;
import com.dorrarix.modules.reservation.contract.FileListContract;
import com.dorrarix.modules.reservation.model.FileListModelImpl;
import com.dorrarix.modules.reservation.presenter.ReservationListPresenter;
import com.dorrarix.modules.reservation.views.FileListFragment;
import com.dorrarix.ui.base.activity.BaseLeftListActivity;

public class ReservationActivity extends BaseLeftListActivity<BaseFragment, FileListContract.FileListView> implements FileListContract.FileListPresenter {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void initPresenter() {
        // Pairing this presenter with FileListModelImpl makes the menu the fixed four-entry list
        // built in that model.
        presenter = new ReservationListPresenter(this);
        presenter.setModel(new FileListModelImpl());
    }

    @Override
    public void showFragment(BaseFragment fragment) {
        super.showFragment(fragment);
    }

    @Override
    public BaseFragment getCurrentFragment() {
        return super.getCurrentFragment();
    }


    @Override
    protected void initView() {
        super.initView();
        // The secondary title is fixed to the recording label here; onItemSelected later changes
        // only the main page title.
        pageSecondTitle.setText(R.string.player_record);
        // FileListModelImpl.loadData ignores both of its arguments, so the 0 and null only satisfy
        // the signature.
        getPresenter().requestData(0, null);
    }


    @Override
    public void onItemSelected(long resId) {
        // resId holds a string resource id, narrowed back to int, and is used both as the title
        // text and to choose the fragment; an id matching none of the four branches still sets the
        // title but leaves the current fragment in place.
        int id = (int) resId;
        setPageTitle(getString(id));
        if (id == R.string.pref_tit_reservation) {
            replaceFragment(ReservationFragment.newInstance(), false);
        } else if (id == R.string.player_screenshot) {
            // The screenshot, recording and GIF entries share one fragment class and differ only
            // by the id passed in, the same ids that ReservationModelImpl.loadData branches on.
            replaceFragment(FileListFragment.newInstance(id), false);
        } else if (id == R.string.player_record) {
            replaceFragment(FileListFragment.newInstance(id), false);
        } else if (id == R.string.player_record_gif) {
            replaceFragment(FileListFragment.newInstance(id), false);
        }
    }


    @Override
    public void onItemClicked(long resId) {
        setPageTitle(getString((int) resId));
        // Unlike onItemSelected, a click always shows the reservation fragment whatever id was
        // clicked, and goes through showFragment rather than replaceFragment.
        showFragment(ReservationFragment.newInstance());
    }
}
