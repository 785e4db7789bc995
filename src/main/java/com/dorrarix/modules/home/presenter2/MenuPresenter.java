/*
 * Builds the home screen's category tiles and system shortcuts as ItemBean lists and hands them to
 * the HomeView. loadData runs loadCategories then loadSystemItems through AsyncTaskHelper's
 * background callback, and each pushes its finished list to the view. Which categories appear
 * depends on the current UserInfo flags; each item carries either a PageBean describing the page
 * to open or an action type with serialized arguments.
 */
package com.dorrarix.modules.home.presenter2;

import com.dorrarix.AppMain;
import com.dorrarix.R;
import com.dorrarix.modules.home.contract.HomeContract;
import com.dorrarix.sdk.bean.ItemBean;
import com.dorrarix.sdk.bean.PageBean;
import com.dorrarix.sdk.bean.UserInfo;
import com.dorrarix.sdk.utils.ActivityArgs;
import com.dorrarix.sdk.utils.AppUtils;
import com.dorrarix.sdk.utils.AsyncTaskHelper;
import com.dorrarix.ui.base.presenter.BasePresenter;

import java.util.ArrayList;

public class MenuPresenter extends BasePresenter<HomeContract.HomeView> implements HomeContract.HomePresenter {
    @Override
    public void loadData(final int count, final int interval) {
        // Both lists are built inside doInBackground, so the view methods are called from there
        // rather than from onSuccess; loadMenuData returns true once both loaders finish, and a
        // throw from the first skips the second.
        AsyncTaskHelper.execute(new AsyncTaskHelper.TaskCallback() {
            @Override
            public Object doInBackground() throws Throwable {
                return loadMenuData();
            }

            @Override
            public void onSuccess(Object res) {
                onMenuLoaded((Boolean) res);
            }

            public Boolean loadMenuData() throws Throwable {
                // Categories reach the view before system items; with no user info loadCategories
                // returns without calling showCategories, but system items are still shown.
                loadCategories();
                loadSystemItems();
                return true;
            }

            public void onMenuLoaded(Boolean res) {

            }
        });
    }

    private void loadSystemItems() {
        // Three fixed entries independent of the user: settings and help center open pages of the
        // given types, while the dlna entry has no page and uses action type 11 instead.
        ArrayList<ItemBean> items = new ArrayList<>();
        ItemBean item = new ItemBean();
        // A string resource id doubles as the item id, and the drawable id is stored in the icon
        // field as its decimal string via String.valueOf.
        item.setId(R.string.settings);
        item.setTitle(AppMain.getInstance().getString(R.string.settings));
        item.setIcon(String.valueOf(R.drawable.menu_syssettings));
        PageBean page0 = new PageBean();
        page0.setPageType(-14);
        page0.setShowHeader(true);
        page0.setTitle(item.getTitle());
        page0.setLayoutMode(7);
        item.setPage(page0);
        items.add(item);

        item = new ItemBean();
        item.setId(R.string.help_center);
        item.setTitle(AppMain.getInstance().getString(R.string.help_center));
        item.setIcon(String.valueOf(R.drawable.menu_help));
        PageBean page1 = new PageBean();
        page1.setPageType(-26);
        page1.setShowHeader(true);
        page1.setTitle(item.getTitle());
        // Only the help center page sets a background here: mode 1 with the named gradient, the
        // same pair used by buildPage and the app store page.
        page1.setBackgroundMode(1);
        page1.setBackgroundName("background_gradient_25");
        page1.setLayoutMode(7);
        item.setPage(page1);
        items.add(item);


        item = new ItemBean();
        item.setId(R.string.dlna);
        item.setTitle(AppMain.getInstance().getString(R.string.dlna));
        item.setIcon(String.valueOf(R.drawable.menu_inputurl));
        item.setActionType(11);
        items.add(item);

        // view is the HomeView held by BasePresenter; a new list is passed on each call.
        view.showSystemItems(items);
    }

    private void loadCategories() {
        ArrayList<ItemBean> items = new ArrayList<>();
        UserInfo userInfo = AppMain.getInstance().getUserInfo();
        // Without user info the view receives no categories at all, not even the always-present
        // Favorites, play record and Premium tiles.
        if(userInfo == null) return;
        // Ordered takes precedence: when both flags are set only id 769 is added, and 770 appears
        // only when ordered is off and order-set is on; both share title and look.
        if (userInfo.isOrderedEnabled()) {
            ItemBean item = new ItemBean();
            item.setId(769);
            item.setTitle(AppMain.getInstance().getString(R.string.Ordered));
            item.setBackground(String.valueOf(R.drawable.background_shape_10));
            item.setIcon(String.valueOf(R.drawable.ic_paid_channel));
            // buildPage copies the title, background and icon, so it must be called after those
            // setters.
            item.setPage(buildPage(item));
            items.add(item);
        } else if (userInfo.isOrderSetEnabled()) {
            ItemBean item = new ItemBean();
            item.setId(770);
            item.setTitle(AppMain.getInstance().getString(R.string.Ordered));
            item.setBackground(String.valueOf(R.drawable.background_shape_10));
            item.setIcon(String.valueOf(R.drawable.ic_paid_channel));
            item.setPage(buildPage(item));
            items.add(item);
        }
        if (userInfo.isFreeEnabled()) {
            ItemBean item = new ItemBean();
            item.setId(771);
            item.setTitle(AppMain.getInstance().getString(R.string.Free));
            item.setBackground(String.valueOf(R.drawable.background_shape_0));
            item.setIcon(String.valueOf(R.drawable.ic_free_channel));
            item.setPage(buildPage(item));
            items.add(item);
        }
        if (userInfo.isDiyEnabled()) {
            ItemBean item = new ItemBean();
            item.setId(774);
            item.setTitle(AppMain.getInstance().getString(R.string.DIY));
            item.setBackground(String.valueOf(R.drawable.background_shape_2));
            item.setIcon(String.valueOf(R.drawable.ic_diy_channel));
            item.setPage(buildPage(item));
            items.add(item);
        }

        // Favorites is always added, with its own page of type -7 rather than the category page
        // from buildPage.
        ItemBean item = new ItemBean();
        item.setId(773);
        item.setTitle(AppMain.getInstance().getString(R.string.Favorites));
        item.setBackground(String.valueOf(R.drawable.background_shape_3));
        item.setIcon(String.valueOf(R.drawable.ic_fav_channel));
        PageBean page0 = new PageBean();
        page0.setLayoutMode(7);
        page0.setPageType(-7);
        page0.setTitle(AppUtils.getResources2().getString(R.string.Favorites));
        page0.setShowHeader(true);
        item.setPage(page0);
        items.add(item);

        if (userInfo.isDiyVideoEnabled()) {
            item = new ItemBean();
            item.setId(776);
            item.setTitle(AppMain.getInstance().getString(R.string.diy_video));
            item.setBackground(String.valueOf(R.drawable.background_shape_4));
            item.setIcon(String.valueOf(R.drawable.ic_free_video));
            PageBean page = new PageBean();
            page.setLayoutMode(7);
            page.setPageType(-3);
            page.setTitle(AppUtils.getResources2().getString(R.string.diy_video));
            page.setShowHeader(true);
            item.setPage(page);
            items.add(item);
        }

        // Play record is also unconditional; this and the later blocks reuse the item variable
        // declared for Favorites.
        item = new ItemBean();
        item.setId(787);
        item.setTitle(AppMain.getInstance().getString(R.string.player_record));
        item.setBackground(String.valueOf(R.drawable.background_shape_9));
        item.setIcon(String.valueOf(R.drawable.ic_record));
        PageBean page1 = new PageBean();
        page1.setLayoutMode(7);
        page1.setPageType(-24);
        page1.setTitle(AppUtils.getResources2().getString(R.string.player_record));
        page1.setShowHeader(true);
        item.setPage(page1);
        items.add(item);

        // Market access controls two tiles: without it there is no free center tile and Premium
        // gets the notice version below.
        if (userInfo.hasMarketAccess()) {
            item = new ItemBean();
            item.setId(784);
            item.setTitle(AppMain.getInstance().getString(R.string.free_center));
            item.setBackground(String.valueOf(R.drawable.background_shape_6));
            item.setIcon(String.valueOf(R.drawable.ic_free_center));
            PageBean page = new PageBean();
            page.setLayoutMode(7);
            page.setPageType(-27);
            page.setTitle(AppUtils.getResources2().getString(R.string.free_center));
            page.setShowHeader(true);
            item.setPage(page);
            items.add(item);
        }

        if (userInfo.isAppStoreEnabled()) {
            item = new ItemBean();
            item.setId(777);
            item.setTitle(AppMain.getInstance().getString(R.string.app_store));
            item.setBackground(String.valueOf(R.drawable.background_shape_7));
            item.setIcon(String.valueOf(R.drawable.ic_app_store));
            PageBean page = new PageBean();
            page.setShowHeader(true);
            page.setPageType(-28);
            page.setTitle(item.getTitle());
            // Unlike the other pages built inline, the app store page also carries the tile's
            // background and icon, read back from the item just set.
            page.setItemBackground(item.getBackground());
            page.setIcon(item.getIcon());
            page.setBackgroundMode(1);
            page.setBackgroundName("background_gradient_25");
            page.setLayoutMode(7);
            item.setPage(page);
            items.add(item);
        }
        // Premium keeps id 772 and the same title, icon and background in both branches, so its
        // position and look do not depend on market access; only the page versus action type 6
        // differs.
        if (userInfo.hasMarketAccess()) {
            item = new ItemBean();
            item.setId(772);
            item.setTitle(AppMain.getInstance().getString(R.string.Premium));
            item.setBackground(String.valueOf(R.drawable.background_shape_8));
            item.setIcon(String.valueOf(R.drawable.ic_market));
            PageBean page = new PageBean();
            page.setLayoutMode(7);
            page.setPageType(-16);
            page.setTitle(AppUtils.getResources2().getString(R.string.Premium));
            page.setShowHeader(true);
            item.setPage(page);
            items.add(item);
        } else {
            // Without market access the item shows a notice instead of opening a page.
            item = new ItemBean();
            item.setId(772);
            item.setTitle(AppMain.getInstance().getString(R.string.Premium));
            item.setBackground(String.valueOf(R.drawable.background_shape_8));
            item.setIcon(String.valueOf(R.drawable.ic_market));
            item.setActionType(6);
            ActivityArgs args = new ActivityArgs();
            // The message is the fixed notice text, a newline, then the user's own market notice;
            // the title uses the presenter's context while the message uses AppUtils' context.
            args.setMessage(AppUtils.getContext().getString(R.string.no_market_order_content) + "\n" + userInfo.getMarketNotice());
            args.setTitle(getContext().getString(R.string.no_market_order_title));
            // The arguments travel as the string form of ActivityArgs, as in buildPage.
            item.setActionArgs(args.toString());
            items.add(item);
        }
        view.showCategories(items);
    }


    /**
     * Shared page for the ordered, order-set, free and DIY tiles: page type -2, the tile's title,
     * background and icon, the gradient background, and the tile id serialized in ActivityArgs, so
     * these four tiles differ only by that id and their look.
     */
    private PageBean buildPage(ItemBean item) {
        PageBean page = new PageBean();
        page.setShowHeader(true);
        page.setPageType(-2);
        page.setTitle(item.getTitle());
        page.setItemBackground(item.getBackground());
        page.setIcon(item.getIcon());
        page.setBackgroundMode(1);
        page.setBackgroundName("background_gradient_25");
        ActivityArgs args = new ActivityArgs();
        args.setId(item.getId());
        page.setArgs(args.toString());
        page.setLayoutMode(7);
        return page;
    }

}
