/*
 * Declares the favorites view, presenter and model contracts. The model finds, saves, reorders and
 * reserves channels and passes item lists to the presenter. The presenter must hand those lists to
 * the view on the main thread, and the view shows them or refreshes.
 */
package com.dorrarix.modules.favorites.contract;

import androidx.annotation.MainThread;

import com.dorrarix.sdk.bean.ChannelBean;
import com.dorrarix.sdk.bean.ItemBean;
import com.dorrarix.ui.base.contract.mvp.IModel;
import com.dorrarix.ui.base.contract.mvp.IPresenter;
import com.dorrarix.ui.base.contract.mvp.IView;

import java.util.ArrayList;

public interface FavContract {
    interface FavView extends IView<FavPresenter> {
        void showItems(ArrayList<ItemBean> items);
        void refresh();
    }

    interface FavPresenter extends IPresenter<FavView, FavModel> {
        @MainThread
        void showList(ArrayList<ItemBean> items);
    }

    interface FavModel extends IModel<FavPresenter> {
        void changeOrder(int id, int layoutId);
        void saveFavorite(ChannelBean channel);
        ChannelBean getChannel(int channelId);
        void reserve(int channelId, String channelName, String channelCode, String params, int type, long startTime, long endTime);
    }
}
