/*
 * Base for two poster-grid fragments that differ only in their grid widget. newInstance picks
 * PostFragment or OldPostFragment from AppConfig and stores the category in the arguments, and
 * onCreate reads it back. initContent asks the presenter to load, and subclasses receive the
 * results through onItemsLoaded. Each presenter call goes through getPresenter2 and is skipped
 * when that returns null.
 */
package com.dorrarix.modules.favorites.views;

import android.os.Bundle;

import com.dorrarix.BaseFragment;
import com.dorrarix.config.AppConfig;
import com.dorrarix.modules.favorites.presenter.FavPresenterImpl;
import com.dorrarix.sdk.bean.ItemBean;

public abstract class BasePostFragment extends BaseFragment<FavPresenterImpl> {
    /**
     * Read from the "category" argument in onCreate, where the stored long is narrowed to int, so
     * values outside int range wrap.
     */
    protected int category;
    // ui variables
    protected int columns = 5; // number of columns for poster

    /**
     * Returns null when either the manager or its presenter is missing, which is why every caller
     * checks the result before using it.
     */
    protected FavPresenterImpl getPresenter2() {
        if (getPresenterManager() == null || getPresenterManager().getPresenter() == null) return null;
        return getPresenterManager().getPresenter();
    }

    /**
     * Both branches store the category under the same "category" key that onCreate reads back.
     */
    public static BasePostFragment newInstance(long category) {
        if (AppConfig.getInstance().useNewPostLayout(true))
            return newInstanceMain(category);
        OldPostFragment fragment = new OldPostFragment();
        Bundle args = new Bundle();
        args.putLong("category", category);
        fragment.setArguments(args);
        return fragment;
    }

    private static PostFragment newInstanceMain(long category) {
        PostFragment fragment = new PostFragment();
        Bundle args = new Bundle();
        args.putLong("category", category);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initContent() {
        // Without a presenter nothing is loaded and no error is raised.
        if (getPresenter2() != null)
            getPresenter2().load();
    }

    /**
     * Loads the favourites again.
     */
    @Override
    public void refresh() {
        initContent();
    }

    /**
     * Обновляем выбранный итем
     */
    public abstract void refreshSelectedItem();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            category = (int) getArguments().getLong("category");
        }
    }

    protected void showItemActions(final ItemBean item) {
        if (getPresenter2() != null)
            getPresenter2().showMenu(item.getId());
    }

}
