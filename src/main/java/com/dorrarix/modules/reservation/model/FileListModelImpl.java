/*
 * Builds the left-menu contents synchronously: four entries for reservations, screenshots,
 * recordings and GIF recordings, each labelled with its resolved string and carrying that string
 * resource id, handed to the view in one setItems call.
 */
package com.dorrarix.modules.reservation.model;

import com.dorrarix.R;
import com.dorrarix.modules.reservation.contract.FileListContract;
import com.dorrarix.sdk.bean.ItemBean;
import com.dorrarix.ui.base.presenter.ViewPresenter;

import java.util.ArrayList;

public class FileListModelImpl extends ViewPresenter<FileListContract.FileListView> implements FileListContract.FileListModel {

    @Override
    public void loadData(int ignore1, int ignore2) {
        ArrayList<ItemBean> list = new ArrayList<ItemBean>();
        // view must already be attached when loadData runs, since it supplies the Context that
        // resolves each label.
        list.add(new ItemBean(view.getContext().getString(R.string.pref_tit_reservation), R.string.pref_tit_reservation));
        list.add(new ItemBean(view.getContext().getString(R.string.player_screenshot), R.string.player_screenshot));
        list.add(new ItemBean(view.getContext().getString(R.string.player_record), R.string.player_record));
        list.add(new ItemBean(view.getContext().getString(R.string.player_record_gif), R.string.player_record_gif));
        view.setItems(list);
    }
}
