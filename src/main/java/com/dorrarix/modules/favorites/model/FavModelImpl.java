/*
 * Builds the favorites left menu from the user's enabled features and loads channel lists through
 * a lazily created ChannelPresenter. loadMenu has to run first because it creates that helper;
 * until then saveFavorite does nothing and getChannel returns null. Channel results come back
 * through the helper's onChannelsLoaded callbacks, and only the first layout's items are passed to
 * the presenter's showList. destroy releases the helper and clears it, so a later loadMenu builds
 * a new one.
 */
package com.dorrarix.modules.favorites.model;

import com.dorrarix.AppMain;
import com.dorrarix.BaseActivity;
import com.dorrarix.R;
import com.dorrarix.common.presenter.ChannelPresenter;
import com.dorrarix.common.helpers.ReserveHelper;
import com.dorrarix.modules.favorites.contract.FavContract.FavModel;
import com.dorrarix.modules.favorites.contract.FavContract.FavPresenter;
import com.dorrarix.sdk.bean.ChannelBean;
import com.dorrarix.sdk.bean.ItemBean;
import com.dorrarix.sdk.bean.LayoutBean;
import com.dorrarix.ui.base.presenter.ViewPresenter;

import java.util.ArrayList;

public class FavModelImpl extends ViewPresenter<FavPresenter> implements FavModel {
    /**
     * Null until loadMenu creates it and again after destroy.
     */
    private ChannelPresenter channelHelper;

    @Override
    public void changeOrder(int id, int layoutId) {
        // Unlike the other methods this one has no null guard, so it needs loadMenu to have
        // created the helper first. It passes -1, then the menu item's id and category.
        channelHelper.start(-1, id, layoutId);
    }

    @Override
    public void saveFavorite(ChannelBean channel) {
        if (channelHelper == null) {
            return;
        }
        channelHelper.updateChannel(channel);
    }

    @Override
    public ChannelBean getChannel(int channelId) {
        if (channelHelper == null) {
            return null;
        }
        return channelHelper.getChannelById(channelId);
    }

    @Override
    public void reserve(int channelId, String channelName, String channelCode, String params, int type, long startTime, long endTime) {
        ReserveHelper.reserve(channelId, channelName, channelCode, params, type, startTime, endTime);
    }

    @Override
    public void loadMenu(int selectedId, int startPosition) {

        // The helper is created only once per model lifetime, so repeated menu loads share it.
        if (channelHelper == null) {
            initHelper();
        }

        ArrayList<ItemBean> result = new ArrayList<>();
        ItemBean item;
        // The ordered entry appears when either of the two ordered flags is set. Both entries
        // carry the fav_channel category, which the presenter later sends to changeOrder as the
        // layout id.
        if (AppMain.getInstance().getUserInfo().isOrderedEnabled() || AppMain.getInstance().getUserInfo().isOrderSetEnabled()) {
            item = new ItemBean(getContext().getString(R.string.Ordered), 769);
            item.setCategory(R.string.fav_channel);
            result.add(item);
        }

        if (AppMain.getInstance().getUserInfo().isFreeEnabled()) {
            item = new ItemBean(getContext().getString(R.string.Free), 771);
            item.setCategory(R.string.fav_channel);
            result.add(item);
        }


        // The list can be empty when neither feature is enabled; the presenter still appends a
        // back entry before building the adapter.
        view.bindMenu(result);
    }

    /**
     * Results are discarded once the presenter has detached.
     */
    private void notifyPresenter(ArrayList<ItemBean> items) {
        if (view != null) {
            view.showList(items);
        }
    }

    private void initHelper() {
        channelHelper = new ChannelPresenter() {
            @Override
            public void onChannelsLoaded(ArrayList<LayoutBean> channels, ArrayList<LayoutBean> playbackAllowed) {
                // Only the first layout is shown, so get(0) needs at least one layout in the
                // result.
                notifyPresenter(channels.get(0).getItems());
            }

            @Override
            public void onChannelsLoaded(ArrayList<LayoutBean> channels) {
                notifyPresenter(channels.get(0).getItems());
            }

            @Override
            public void onReady() {

            }

            @Override
            public BaseActivity getActivity() {
                // Returning null once the presenter or its view is gone leaves the helper without
                // an activity to work with.
                if (view == null || view.getView() == null) {
                    return null;
                }
                return view.getActivity();
            }

            @Override
            public void onError(int requestType, int type, int errorCode, final String msg) {
                if (view == null || view.getView() == null) {
                    return;
                }

                // Only the message reaches the view; the request type, type and error code are
                // ignored.
                view.getView().showError(msg);
            }
        };

        // Set right after creation, before changeOrder can call start.
        channelHelper.setCustomOrderEnabled(true);

    }

    @Override
    public void destroy() {
        super.destroy();
        // Releasing and clearing the helper lets a later loadMenu recreate it instead of reusing a
        // released one.
        if(channelHelper != null) {
            channelHelper.release();
            channelHelper = null;
        }
    }
}
