package com.dorrarix.common.presenter;

import com.cloud.db.DbHelper;
import com.cloud.global.DorraRixApplication;
import com.dorrarix.BaseActivity;
import com.dorrarix.sdk.bean.ChannelBean;
import com.dorrarix.sdk.bean.ItemBean;
import com.dorrarix.sdk.bean.LayoutBean;

import java.util.ArrayList;

/**
 * The channels of a menu entry (769 the ordered ones, 771 the free ones) that are the viewer's
 * favourites, as the app's database holds them since its last sync with the server (DorraRixCore's
 * meta) and since the viewer's own changes. The layer names a channel by its channel id.
 */
public abstract class ChannelPresenter {
    private boolean customOrderEnabled;

    public abstract void onChannelsLoaded(ArrayList<LayoutBean> channels, ArrayList<LayoutBean> playbackAllowed);

    public abstract void onChannelsLoaded(ArrayList<LayoutBean> channels);

    public abstract void onReady();

    public abstract BaseActivity getActivity();

    public abstract void onError(int requestType, int type, int errorCode, String msg);

    /**
     * In the viewer's order of the favourites (as the players list them, best rated first) rather
     * than by channel number.
     */
    public void setCustomOrderEnabled(boolean customOrderEnabled) {
        this.customOrderEnabled = customOrderEnabled;
    }

    /**
     * Loads the favourites of the menu entry; they come as the items of one layout.
     */
    public void start(int requestType, int menuId, int layoutId) {
        DbHelper db = DorraRixApplication.getInstance().getDatabase();
        ArrayList<ItemBean> items = new ArrayList<ItemBean>();
        for (ChannelBean channel : customOrderEnabled ? db.loadFavoriteChannels() : db.getFavoriteChannels()) {
            if ((channel.getPackageId() == 0) == (menuId == 771)) {
                ItemBean item = new ItemBean(channel.getName(), channel.getChannelId());
                item.setImgUrl(channel.getLogoUrl());
                items.add(item);
            }
        }
        LayoutBean layout = new LayoutBean();
        layout.setType(layoutId);
        layout.setItems(items);
        ArrayList<LayoutBean> layouts = new ArrayList<LayoutBean>();
        layouts.add(layout);
        onChannelsLoaded(layouts);
        onReady();
    }

    /**
     * The channel with that channel id, as the database has it now (null for none).
     */
    public ChannelBean getChannelById(int id) {
        ChannelBean channel = DorraRixApplication.getInstance().getDatabase().getChannelById(String.valueOf(id));
        if (channel != null) {
            channel.setId(channel.getChannelId());
        }
        return channel;
    }

    /**
     * Keeps the channel's favourite mark in the database, where the players read the favourites.
     */
    public void updateChannel(ChannelBean channel) {
        DbHelper db = DorraRixApplication.getInstance().getDatabase();
        // setFavorite's flag says that the channel leaves the favourites
        db.setFavorite(!channel.isFavorite(), channel.getChannelId());
        db.loadFavoriteChannels();
    }

    /**
     * The presenter keeps nothing between its calls: there is nothing to let go.
     */
    public void release() {
    }
}
