/*
 * Takes the home's two rows of entries from the attached model, builds a card adapter for each on
 * the main thread, and sends a clicked entry to a page or an action. showCategories and
 * showSystemItems share one path through show, which differs only in the target row and in whether
 * focus moves there. A click then goes through open, which needs a live activity. The view is
 * looked up again inside each posted task, so rows that arrive when no view is attached are
 * dropped.
 */
package com.dorrarix.modules.home.presenter2;

import android.content.Intent;
import android.view.View;

import com.cloud.activity.LanShareActivity;
import com.dorrarix.BaseActivity;
import com.dorrarix.R;
import com.dorrarix.common.helpers.DialogHelper;
import com.dorrarix.common.page.PageNavigator;
import com.dorrarix.modules.home.contract.HomeContract;
import com.dorrarix.sdk.bean.ItemBean;
import com.dorrarix.sdk.utils.ActivityArgs;
import com.dorrarix.ui.base.BaseRecyclerView;
import com.dorrarix.ui.base.adapter.BaseAdapter;
import com.dorrarix.ui.base.adapter.BaseHolder;
import com.dorrarix.ui.base.mvp.LifecyclePresenter;
import com.dorrarix.ui.listener.OnItemClickListener;

import java.util.ArrayList;

/**
 * Shows the home's rows as the menu's model builds them, and opens what an entry names: its page
 * (PageNavigator), else its action (6 a notice, 11 LAN share).
 */
public class HomeMenuPresenter extends LifecyclePresenter<HomeContract.HomeLayout, HomeContract.HomePresenter> implements HomeContract.HomeView {

    /**
     * HomeFragment passes itself here as the layout holding both rows, then attaches the menu
     * model.
     */
    public HomeMenuPresenter(HomeContract.HomeLayout view) {
        super(view);
    }

    @Override
    public void showCategories(ArrayList<ItemBean> items) {
        // Categories go to the upper row and take focus, so the remote starts there.
        show(items, true);
    }

    @Override
    public void showSystemItems(ArrayList<ItemBean> items) {
        // System entries fill the lower row without moving focus, so focus stays on the categories
        // whichever row arrives last.
        show(items, false);
    }

    /**
     * The model builds the rows on its worker: they show on the main thread.
     */
    private void show(final ArrayList<ItemBean> items, final boolean categories) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The task can run after the view has gone; then nothing is shown.
                if (getView() == null) {
                    return;
                }
                BaseRecyclerView row = categories ? getView().getCategoryRecycler() : getView().getMenuRecycler();
                // A new adapter on each call replaces the row's whole content instead of updating
                // an old list.
                BaseAdapter<ItemBean> adapter = new BaseAdapter<ItemBean>(items, R.layout.card_item, null) {
                    @Override
                    protected void onBindItem(BaseHolder<ItemBean> holder, ItemBean item, int position) {
                        holder.setText(R.id.cardTitle, item.getTitle());
                        // Icon and background carry resource ids written as decimal text, so the
                        // icon must parse as an int.
                        holder.setImageResource(R.id.cardImage, Integer.parseInt(item.getIcon()));
                        // Without a background the card keeps the one from its layout.
                        if (item.getBackground() != null) {
                            holder.view.setBackgroundResource(Integer.parseInt(item.getBackground()));
                        }
                    }
                };
                adapter.setItemClickListener(new OnItemClickListener<ItemBean>() {
                    @Override
                    public void onItemClick(View view, int index, int position, ItemBean item) {
                        open(item);
                    }
                });
                row.setAdapter(adapter);
                if (categories) {
                    row.requestFocus();
                }
            }
        });
    }

    private void open(ItemBean item) {
        BaseActivity activity = getActivity();
        // With no activity nothing can be opened, so the click is ignored.
        if (activity == null) {
            return;
        }
        // A page wins: the action type is read only for entries without one, and types other than
        // 6 and 11 do nothing.
        if (item.getPage() != null) {
            PageNavigator.navigate(activity, item.getPage());
        } else if (item.getActionType() == 6) {
            // The notice's title and message come from the entry's action arguments.
            ActivityArgs args = ActivityArgs.from(item.getActionArgs());
            DialogHelper.showEmotionDialog(activity, args.getTitle(), args.getMessage(), true, 0, 0);
        } else if (item.getActionType() == 11) {
            activity.openActivity(new Intent(activity, LanShareActivity.class));
        }
    }
}
