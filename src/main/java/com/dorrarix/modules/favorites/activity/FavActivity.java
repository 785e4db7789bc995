/*
 * Hosts the favorites screen, with a left menu list run by FavPresenterImpl and a content fragment
 * beside it. createPresenter pairs the presenter with a FavModelImpl, and initView hides the page
 * header and starts the presenter. The presenter then calls back into showItems and refresh, which
 * are forwarded to the current fragment. A selected menu id swaps in a new PostFragment.
 */
package com.dorrarix.modules.favorites.activity;

import android.view.View;

import com.dorrarix.modules.favorites.contract.FavContract.FavPresenter;
import com.dorrarix.modules.favorites.contract.FavContract.FavView;
import com.dorrarix.modules.favorites.model.FavModelImpl;
import com.dorrarix.modules.favorites.presenter.FavPresenterImpl;
import com.dorrarix.modules.favorites.views.BasePostFragment;
import com.dorrarix.modules.favorites.views.PostFragment;
import com.dorrarix.sdk.bean.ItemBean;
import com.dorrarix.ui.base.activity.BaseLeftListActivity;

import java.util.ArrayList;

public class FavActivity extends BaseLeftListActivity<BasePostFragment, FavPresenter> implements FavView {

    @Override
    protected void initView() {
        super.initView();
        pageHeader.setVisibility(View.GONE);
        // Passes tag 0 and no args, so the presenter goes straight to binding list listeners and
        // asking the model for the menu.
        getPresenter().init(0, null);
    }

    @Override
    protected void createPresenter() {
        presenter = new FavPresenterImpl(this);
        presenter.attachModel(new FavModelImpl());
    }

    @Override
    public void showItems(final ArrayList<ItemBean> items) {

        // Loaded items are dropped when no fragment is current.
        if (getCurrentFragment() != null) {
            getCurrentFragment().onItemsLoaded(items);
        }
    }

    @Override
    public void refresh() {
        if (getCurrentFragment() != null) {
            getCurrentFragment().refreshSelectedItem();
        }
    }

    @Override
    public void selectItem(long menuId) {
        // Each menu selection builds a fresh fragment for that id rather than reusing the current
        // one.
        replaceFragment(PostFragment.newInstance(menuId));
    }

    @Override
    public void onMenuFocused(long menuId) {

    }
}
