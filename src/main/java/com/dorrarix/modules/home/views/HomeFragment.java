/*
 * Sets up the home screen's two grids of five columns and leaves the loading of their entries to
 * the menu presenter, which finds each grid through the getters below. The presenter is built with
 * this fragment as its layout and gets the menu model attached. Both starting the content and
 * refresh send the same request for the rows.
 */
package com.dorrarix.modules.home.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorrarix.BaseFragment;
import com.dorrarix.R;
import com.dorrarix.modules.home.contract.HomeContract;
import com.dorrarix.modules.home.presenter2.HomeMenuPresenter;
import com.dorrarix.modules.home.presenter2.MenuPresenter;
import com.dorrarix.ui.base.BaseRecyclerView;
import com.dorrarix.ui.layoutManager.FixGridLayoutManager;

/**
 * The home screen: a row of the viewer's categories (channels, favourites, records, the market and
 * the store) over a row of the app's own entries (settings, help, LAN share).
 */
public class HomeFragment extends BaseFragment<HomeContract.HomeView> implements HomeContract.HomeLayout {
    /**
     * Both rows share this column count, so their entries line up.
     */
    private static final int COLUMNS = 5;
    private BaseRecyclerView categoryRecycler;
    private BaseRecyclerView menuRecycler;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    protected void initPresenter() {
        presenter = new HomeMenuPresenter(this);
        presenter.attachModel(new MenuPresenter());
    }

    @Override
    protected void createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.home_layout, container, false);
        categoryRecycler = rootView.findViewById(R.id.category_list);
        menuRecycler = rootView.findViewById(R.id.menu_list);
        categoryRecycler.setLayoutManager(new FixGridLayoutManager(getContext(), COLUMNS));
        menuRecycler.setLayoutManager(new FixGridLayoutManager(getContext(), COLUMNS));
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initContent() {
        initData();
    }

    @Override
    public void initData() {
        // Type 0 with no arguments asks the presenter for the home's rows; refresh repeats exactly
        // this request.
        presenter.requestData(0, null);
    }

    @Override
    public void refresh() {
        initData();
    }

    @Override
    public void setThemeResource(int themeResId) {
    }

    @Override
    public BaseRecyclerView getMenuRecycler() {
        // The presenter reads these to choose the row for each list; they stay null until
        // createContentView has run.
        return menuRecycler;
    }

    @Override
    public BaseRecyclerView getCategoryRecycler() {
        return categoryRecycler;
    }
}
