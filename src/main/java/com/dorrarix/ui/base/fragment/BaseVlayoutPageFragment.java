/*
 * Inflates a page layout holding a title and a recycler view, and turns the presenter's layout
 * beans into a DelegateAdapter built by a LayoutAdapterBuilder. Each entry point that shows or
 * reloads the page (initContent, initData, refresh) calls loadData, which subclasses implement.
 * Saved state passes through the saveState and restoreState hooks, which run after the framework's
 * own handling.
 */
package com.dorrarix.ui.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrarix.BaseActivity;
import com.dorrarix.BaseFragment;
import com.dorrarix.R;
import com.dorrarix.sdk.bean.ItemBean;
import com.dorrarix.sdk.bean.LayoutBean;
import com.dorrarix.ui.base.BaseRecyclerView;
import com.dorrarix.ui.base.adapter.AdapterCallback;
import com.dorrarix.ui.base.mvp.SimpleMvp;
import com.dorrarix.ui.listener.OnItemClickListener;
import com.dorrarix.ui.loader.LayoutAdapterBuilder;
import com.dorrarix.ui.views.vlayout.DelegateAdapter;
import com.dorrarix.ui.views.vlayout.VirtualLayoutManager;

import java.util.ArrayList;

/**
 * A page of a screen (its host activity A) with a title over blocks of cards, which its presenter
 * hands it (showLayouts); a card's click goes to the presenter. The page asks for its data when it
 * shows (loadData), and keeps what it was opened with across its recreation (saveState,
 * restoreState).
 */
public abstract class BaseVlayoutPageFragment<P extends SimpleMvp.View, A extends BaseActivity> extends BaseFragment<P> {
    protected BaseRecyclerView recyclerView;
    private TextView titleView;
    /**
     * Kept for the page's lifetime and reused by each showLayouts call, so recycled card views
     * survive a reload even though the layout manager and adapter are replaced.
     */
    private final RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a first creation savedInstanceState is null, so restoreState must accept null.
        restoreState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveState(outState);
    }

    protected void saveState(Bundle outState) {
    }

    protected void restoreState(Bundle savedState) {
    }

    @Override
    protected void createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must hold a main_view recycler view. pageTitle may be missing, in which case
        // setTitle does nothing.
        rootView = inflater.inflate(getLayoutId(), container, false);
        recyclerView = rootView.findViewById(R.id.main_view);
        titleView = rootView.findViewById(R.id.pageTitle);
    }

    protected int getLayoutId() {
        return R.layout.base_page_layout;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initContent() {
        loadData();
    }

    /**
     * The page shows: it asks for its data.
     */
    protected abstract void loadData();

    @Override
    public void initData() {
        loadData();
    }

    @Override
    public void refresh() {
        loadData();
    }

    @Override
    public void setThemeResource(int themeResId) {
    }

    @SuppressWarnings("unchecked")
    public A getVideoActivity() {
        // The cast is unchecked against A, so the host must really be an A.
        return (A) getActivity();
    }

    public Context getHostContext() {
        return getActivity();
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * The page's root view, which takes the page's background.
     */
    protected void setRootView(View view) {
        applyBackground(view);
    }

    protected void setBackgroundRes(View view, int backgroundRes) {
        view.setBackgroundResource(backgroundRes);
    }

    protected void hideKeyboard() {
        // Skipped before the view exists or after it is gone; the window token comes from the
        // page's view.
        if (getView() != null) {
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
    }

    public void showLayouts(ArrayList<LayoutBean> layouts) {
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getContext());
        // The layout manager is replaced at once, but the new adapter is set only when the builder
        // reports, so until then the previous adapter stays attached.
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRecycledViewPool(viewPool);
        final DelegateAdapter adapter = new DelegateAdapter(layoutManager, true);
        LayoutAdapterBuilder builder = new LayoutAdapterBuilder(adapter, layouts);
        builder.setOnItemClickListener(new OnItemClickListener<ItemBean>() {
            @Override
            public void onItemClick(View view, int index, int position, ItemBean item) {
                if (presenter != null) {
                    presenter.onItemClick(view, position, item);
                }
            }
        });
        builder.setOnMakeLayoutAdapterListener(new LayoutAdapterBuilder.LayoutCallback() {
            @Override
            public void onLayoutsBuilt(int max, SparseIntArray viewTypeArray) {
                // The adapter is attached only here, once the builder has built its blocks, and
                // focus goes into the list right after.
                recyclerView.setAdapter(adapter);
                recyclerView.requestFocus();
            }
        });
        // Called last, so both listeners are in place before the builder starts.
        builder.attach(getContext(), viewPool);
    }
}
