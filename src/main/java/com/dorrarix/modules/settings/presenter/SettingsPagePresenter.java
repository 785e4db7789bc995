/*
 * Drives the settings list: it asks the model for layouts, turns them into a virtual-layout
 * RecyclerView with a shared view pool, and reacts to clicks and focus on option items. The order
 * is onError, model.loadLayouts, showLayouts, initLayout, bindAdapter, then onLayoutsBuilt and
 * applyAdapter, which finally shows the content and sets the adapter. A click moves the selection
 * mark inside the clicked group's adapter and saves the option's group index in AppConfig under
 * the item's type. For some types it then restarts the app, toggles the logcat service or opens a
 * storage dialog. Layout is paused while marks change and resumed in a posted runnable.
 */
package com.dorrarix.modules.settings.presenter;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import com.cloud.activity.SplashActivity;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrarix.R;
import com.dorrarix.config.AppConfig;
import com.dorrarix.modules.settings.activity.SettingsActivity;
import com.dorrarix.modules.settings.contract.SettingsContract;
import com.dorrarix.sdk.DorraRixCore;
import com.dorrarix.sdk.LogcatService;
import com.dorrarix.sdk.bean.ItemBean;
import com.dorrarix.sdk.bean.LayoutBean;
import com.dorrarix.sdk.utils.ActivityArgs;
import com.dorrarix.sdk.utils.DisplayUtils;
import com.dorrarix.ui.base.adapter.AdapterCallback;
import com.dorrarix.ui.base.adapter.VBaseAdapter;
import com.dorrarix.ui.base.adapter.VBaseHolder;
import com.dorrarix.ui.base.mvp.LifecyclePresenter;
import com.dorrarix.ui.dialogs.SelectDiskDialog;
import com.dorrarix.ui.listener.OnItemClickListener;
import com.dorrarix.ui.listener.OnItemFocusChangeListener;
import com.dorrarix.ui.listener.OnItemLongClickListener;
import com.dorrarix.ui.loader.LayoutAdapterBuilder;
import com.dorrarix.ui.views.common.MCompatImageView;
import com.dorrarix.ui.views.vlayout.DelegateAdapter;
import com.dorrarix.ui.views.vlayout.VirtualLayoutManager;

import java.util.ArrayList;

public class SettingsPagePresenter extends LifecyclePresenter<SettingsContract.SettingsPage, SettingsContract.SettingsPresenter> implements SettingsContract.SettingsView {

    /**
     * One pool is shared by the list and the adapter builder, and it is sized per view type once
     * the layouts are built.
     */
    final RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();

    protected DelegateAdapter delegateAdapter;

    /**
     * Pixel inset applied on all four sides of every item, so two neighbouring items end up 8
     * pixels apart.
     */
    protected int itemSpacing = 4;

    private ArrayList<LayoutBean> layoutBeans;

    public SettingsPagePresenter(SettingsActivity settingsActivity) {
        super(settingsActivity);
    }

    @Override
    public void onError(int code, ActivityArgs args) {
        super.onError(code, args);

        // Besides the base handling, this call is what starts loading; SettingsActivity calls it
        // from onCreate with code 0.
        model.loadLayouts(0, 0);
    }

    @Override
    public void showLayouts(ArrayList<LayoutBean> layoutBeans) {
        // The list is kept even when no view is attached so that bindAdapter can read it; when a
        // view is attached, building proceeds right away.
        this.layoutBeans = layoutBeans;

        if (getView() == null) {
            return;
        }

        initLayout();
    }

    public void bindAdapter(DelegateAdapter delegateAdapter) {

        // The builder creates adapters from layoutBeans and hands item binding and events back to
        // this presenter's methods.
        LayoutAdapterBuilder adapterBuilder = new LayoutAdapterBuilder(delegateAdapter, layoutBeans) {
            @Override
            protected void onItemBound(AdapterCallback<ItemBean> holder, ItemBean item, int groupPosition, int childPosition) {

                SettingsPagePresenter.this.bindItem(holder, item, groupPosition, childPosition);

            }
        };
        adapterBuilder.setOnItemClickListener(new OnItemClickListener<ItemBean>() {
            @Override
            public void onItemClick(View v, int groupPosition, int childPosition, ItemBean data) {
                onItemClicked(v, groupPosition, childPosition, data);
            }
        });
        adapterBuilder.setOnItemLongClickListener(new OnItemLongClickListener<ItemBean>() {
            @Override
            public boolean onItemLongClick(View v, int groupPosition, int childPosition, ItemBean data) {
                return onItemLongClicked(v, groupPosition, childPosition, data);
            }
        });
        adapterBuilder.setOnItemFocusChangeListener(new OnItemFocusChangeListener<ItemBean>() {
            @Override
            public void onItemFocusChange(View v, int groupPosition, int childPosition, ItemBean data, boolean hasFocus) {
                onItemFocusChanged(v, groupPosition, childPosition, data, hasFocus);
            }
        });
        adapterBuilder.setOnMakeLayoutAdapterListener(new LayoutAdapterBuilder.LayoutCallback() {
            @Override
            public void onLayoutsBuilt(int max, SparseIntArray viewTypeArray) {
                if (getView() == null) {
                    return;
                }

                if (viewTypeArray != null) {
                    for (int i = 0; i < viewTypeArray.size(); i++) {

                        int type = viewTypeArray.keyAt(i);
                        int count = viewTypeArray.get(type);

                        // The pool capacity of each view type is set to the count reported for it;
                        // for example, a type reported with 6 keeps up to 6 spare views.
                        viewPool.setMaxRecycledViews(type, count);
                    }
                }

                applyAdapter();
            }

            @Override
            public void onLoadFailed() {
                refreshLayout();
            }
        });
        // Relies on a view being attached, which showLayouts checks before initLayout leads here.
        adapterBuilder.attach(getView().getContext(), viewPool);
    }

    @Override
    public void destroy() {
        if (getView().getRecyclerView() != null) {
            // Clearing the adapter before the base destroy detaches the item views from this
            // presenter's adapters.
            getView().getRecyclerView().setAdapter(null);
        }
        super.destroy();
    }

    private void refreshLayout() {
    }

    private void applyAdapter() {

        if (getView() == null || getView().getRecyclerView() == null) {
            return;
        }

        // Content is shown before the adapter is set, and only once the builder has finished.
        getView().showContent(0, null);
        getView().getRecyclerView().setAdapter(delegateAdapter);
    }

    protected void initLayout() {
        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(getView().getContext()) {
            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                return super.getExtraLayoutSpace(state);
            }
        };

        // The recycle offset is two screen heights, for example 3840 on a screen 1920 pixels tall.
        layoutManager.setRecycleOffset(DisplayUtils.getScreenHeight() * 2);

        getView().getRecyclerView().setLayoutManager(layoutManager);


        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(itemSpacing, itemSpacing, itemSpacing, itemSpacing);
            }
        };

        getView().getRecyclerView().addItemDecoration(itemDecoration);
        getView().getRecyclerView().setRecycledViewPool(viewPool);
        // Up to 100 off-screen views are kept in the cache before any go to the shared pool.
        getView().getRecyclerView().setItemViewCacheSize(100);

        delegateAdapter = new DelegateAdapter(layoutManager, true);

        bindAdapter(delegateAdapter);
    }

    protected void onItemFocusChanged(View v, int groupPosition, int childPosition, ItemBean data, boolean hasFocus) {

        // Only the currently selected option switches between the focused and normal mark; the
        // other options keep the mark that bindItem hid.
        if (!data.isSelected()) {
            return;
        }

        // The record path item never shows a mark, which matches bindItem.
        if (data.getType() == R.string.pref_tit_record_path) {
            return;
        }

        // Layout is held off while the drawable changes, and the runnable posted below releases it
        // once the current UI message has run.
        getView().getRecyclerView().setStopLayout(true);

        // Relies on the tag of the item view holding its VBaseHolder.
        VBaseHolder<ItemBean> holder = (VBaseHolder<ItemBean>) v.getTag();

        if (hasFocus) {

            ImageView imgView = holder.getView(R.id.cardImage);
            if (imgView != null) {
                imgView.setImageResource(R.drawable.player_menu_point_focus);
            }
        } else {

            ImageView imgView = holder.getView(R.id.cardImage);
            if (imgView != null) {
                imgView.setImageResource(R.drawable.player_menu_point);
            }
        }

        postToUi(new Runnable() {
            @Override
            public void run() {

                if (getView() == null) {
                    return;
                }

                getView().getRecyclerView().setStopLayout(false);
            }
        });
    }

    protected boolean onItemLongClicked(View v, int groupPosition, int childPosition, ItemBean data) {

        return false;
    }

    protected void onItemClicked(View view, int groupIndex, int childIndex, ItemBean data) {

        // Worked example: childIndex 7, groupIndex 3 and a previously selected position 1 give
        // position 5, the adapter position whose holder then loses its mark.
        int position = childIndex - groupIndex;
        // childIndex selects the adapter for the clicked group; record path items skip the mark
        // move entirely.
        VBaseAdapter adapter = delegateAdapter.getAdapterAt(childIndex);
        if (adapter != null && data.getType() != R.string.pref_tit_record_path) {

            // Move the selection mark from the previously selected option to the clicked one
            position = position + adapter.getSelectedPosition();

            ItemBean oldBean = adapter.getItem(adapter.getSelectedPosition());
            // When there is no previously selected item the method returns here, so the setting is
            // not saved and no switch branch runs.
            if (oldBean == null) {
                return;
            }

            oldBean.setSelected(false);
            // The adapter now remembers groupIndex, the same value that is saved through setIndex
            // below.
            adapter.setSelectedPosition(groupIndex);

            data.setSelected(true);

            VBaseHolder oldHolder = (VBaseHolder) getView().getRecyclerView().findViewHolderForAdapterPosition(position);

            getView().getRecyclerView().setStopLayout(true);

            if (oldHolder != null) {
                // The old mark is hidden here only if its holder is currently laid out; otherwise
                // bindItem hides it on rebind, because the old bean is no longer selected.
                oldHolder.setVisibility(R.id.cardImage, View.INVISIBLE);
            }

            MCompatImageView cardImage = view.findViewById(R.id.cardImage);
            if (cardImage != null) {

                cardImage.setSelected(true);
                cardImage.setVisibility(View.VISIBLE);
                cardImage.setImageResource(R.drawable.player_menu_point_focus);
            }

            postToUi(new Runnable() {
                @Override
                public void run() {

                    if (getView() == null) {
                        return;
                    }

                    getView().getRecyclerView().setStopLayout(false);
                }
            });
        }

        switch (data.getType()) {
            case R.string.pref_tit_new_ui:
                // These types save the index first and then restart, so the new index is in place
                // when the app starts again.
                AppConfig.getInstance().setIndex(data.getType(), groupIndex);
                restartApp();
                break;

            case R.string.pref_tit_language:
                AppConfig.getInstance().setIndex(data.getType(), groupIndex);
                restartApp();
                break;

            case R.string.pref_tit_enable_logcat_service:
                AppConfig.getInstance().setIndex(data.getType(), groupIndex);
                // Option index 1 means enabled; any other index stops the service.
                setLogcatEnabled(groupIndex == 1);
                break;

            case R.string.pref_tit_record_path:
                // No index is saved for the record path; only the dialog is shown.
                showRecordPathDialog();
                break;

            default:
                AppConfig.getInstance().setIndex(data.getType(), groupIndex);
                break;
        }

        setRootView(view);
    }

    public void bindItem(AdapterCallback<ItemBean> holder, ItemBean data, int groupPosition, int childPosition) {

        holder.setImageResource(R.id.cardImage, R.drawable.player_menu_point);

        // Every bind resets the mark to the unfocused drawable, since a recycled holder may still
        // show the focused one. The mark is visible only for the selected option of an item that
        // is not the record path.
        if (!data.isSelected() || data.getType() == R.string.pref_tit_record_path) {
            holder.setVisibility(R.id.cardImage, View.INVISIBLE);
        } else {
            holder.setVisibility(R.id.cardImage, View.VISIBLE);
        }
    }

    private void showRecordPathDialog() {

        // No dialog is shown without a host activity, because its fragment manager is needed to
        // show it.
        if (getActivity() == null) {
            return;
        }

        SelectDiskDialog dialogFragment = new SelectDiskDialog();
        dialogFragment.setBackground(R.drawable.background_gradient_25);
        dialogFragment.setTitle(getView().getString(R.string.pref_tit_record_path));
        dialogFragment.setMessage(getView().getString(R.string.pref_sum_record_path));

        // Touches outside the dialog do not cancel it, and the back key is enabled.
        dialogFragment.setDialogId(102)
                .setDimAmount(0.3f)
                .setCancelOnTouchOutside(false)
                .setBackKeyEnabled(true)
                .show(getActivity().getSupportFragmentManager());
    }

    private void restartApp() {
        // The core is released first, before the current activity starts the splash screen and
        // finishes.
        DorraRixCore.release();

        Intent intent = new Intent(getActivity(), SplashActivity.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // FLAG_ACTIVITY_CLEAR_TASK exists from API 11, so on those devices the whole task is
            // cleared and the splash screen starts alone in a new task; older devices only get
            // FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        getActivity().launchActivity(intent);

        getActivity().finish();
    }

    private void setLogcatEnabled(boolean enabled) {

        if (enabled) {
            LogcatService.start();
        } else {
            LogcatService.stop();
        }
    }
}
