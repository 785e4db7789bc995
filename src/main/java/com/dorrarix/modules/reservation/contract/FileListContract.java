/*
 * Declares empty role interfaces for the menu list; the one named FileListView takes the presenter
 * role from BaseListPresenter, while FileListPresenter, which ReservationActivity implements,
 * takes the view role.
 */
package com.dorrarix.modules.reservation.contract;

import com.dorrarix.ui.base.contract.BaseListContract.BaseListModel;
import com.dorrarix.ui.base.contract.BaseListContract.BaseListPresenter;
import com.dorrarix.ui.base.contract.BaseListContract.BaseListView;

public interface FileListContract {

    interface FileListModel extends BaseListModel<FileListView> {

    }

    interface FileListView extends BaseListPresenter<FileListPresenter, FileListModel> {

    }


    interface FileListPresenter extends BaseListView<FileListView> {

    }
}
