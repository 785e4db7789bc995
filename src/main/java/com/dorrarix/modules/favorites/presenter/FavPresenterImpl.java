/*
 * Runs the favorites left menu and the channel actions reached from it. init binds key, selection
 * and click listeners on the view's list and asks the model for the menu. bindMenu then appends a
 * back entry, builds the adapter and selects the first row. Clicking a row highlights it and calls
 * selectItem, which shows loading and asks the model to reorder by that row's id and category. The
 * results return through showList on the UI thread. showMenu opens a per-channel dialog that
 * toggles the favorite flag or sets up a reservation through date pickers, and playChannel
 * launches a channel's default source.
 */
package com.dorrarix.modules.favorites.presenter;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.dorrarix.R;
import com.dorrarix.common.adapter.MenuAdapter;
import com.dorrarix.common.helpers.DialogHelper;
import com.dorrarix.config.AppConfig;
import com.dorrarix.modules.favorites.contract.FavContract.FavModel;
import com.dorrarix.modules.favorites.contract.FavContract.FavPresenter;
import com.dorrarix.modules.favorites.contract.FavContract.FavView;
import com.dorrarix.sdk.DorraRixCore;
import com.dorrarix.sdk.bean.ChannelBean;
import com.dorrarix.sdk.bean.ItemBean;
import com.dorrarix.sdk.bean.SourceBean;
import com.dorrarix.sdk.utils.ActivityArgs;
import com.dorrarix.sdk.utils.StringUtils;
import com.dorrarix.ui.base.adapter.AdapterCallback;
import com.dorrarix.ui.base.adapter.BaseViewHolder;
import com.dorrarix.ui.base.mvp.ListModelPresenter;
import com.dorrarix.ui.dialogs.BaseDatePickerDialog;
import com.dorrarix.ui.dialogs.BaseDialogFragment;
import com.dorrarix.ui.dialogs.CommonDialog;
import com.dorrarix.ui.dialogs.TVDatePickerDialog;
import com.dorrarix.ui.listener.OnDialogItemClickListener;
import com.dorrarix.utils.ChannelLauncher;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class FavPresenterImpl extends ListModelPresenter<FavView, FavModel> implements FavPresenter {
    /**
     * Created in bindMenu; selectItem and bindMenuItem dereference it, so they depend on the menu
     * having loaded first.
     */
    private MenuAdapter menuAdapter;
    /**
     * Id and category of the last selected menu row, handed to ChannelLauncher whenever a channel
     * is played.
     */
    private int selectedId;
    private int selectedIndex;
    /**
     * Milliseconds taken from the date pickers. Both are reset to -1 on every dialog item click
     * and refilled only by the start and end pickers of the two-step reservations.
     */
    private long startTime;
    private long endTime;
    /**
     * Last channel looked up by playChannel or passed to playSource.
     */
    private ChannelBean channel;

    public FavPresenterImpl(FavView view) {
        super(view);
    }

    @Override
    public void init(int tag, ActivityArgs args) {
        super.init(tag, args);

        // Without a list view no listeners are bound and no menu is requested, so the screen stays
        // empty.
        if (getView() == null || getView().getListView() == null) {
            return;
        }
        bindListeners();

        // Both arguments are zero; FavModelImpl's loadMenu does not read them.
        model.loadMenu(0, 0);
    }

    @Override
    public void showList(final ArrayList<ItemBean> items) {
        // Posts to the UI thread to honour the @MainThread contract. It rechecks the view inside
        // the runnable because the view can detach before it runs.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) {
                    return;
                }

                getView().showItems(items);
            }
        });
    }

    public void load() {
        // Selects adapter row 0; the layout argument is not used by selectItem.
        selectItem(0, 0);
    }

    public void playChannel(long channelId) {
        // The id is narrowed to int for the model lookup. Nothing happens when the model has no
        // such channel, which includes the case where its helper has not been created yet.
        channel = model.getChannel((int) channelId);
        if (channel == null) {
            return;
        }
        // Uses the configured default source, not the per-channel saved index that findSource
        // checks.
        SourceBean source = AppConfig.getInstance().getDefaultSource(channel);
        playSource(channel, source);
    }

    public void showMenu(int channelId) {
        ArrayList<ItemBean> menu = new ArrayList<ItemBean>();
        // Final so the nested dialog and picker listeners can use the same instance after this
        // method returns.
        final ChannelBean selected = model.getChannel(channelId);
        if(selected == null) {
            return;
        }

        // The first entry toggles with the current state. Every entry uses its string resource id
        // as both label and item id, and the click switch below matches on that id.
        if(selected.isFavorite()) {
            menu.add(new ItemBean(getView().getString(R.string.del_chal_fav), R.string.del_chal_fav).asDialogItem());
        } else {
            menu.add(new ItemBean(getView().getString(R.string.add_chal_fav), R.string.add_chal_fav).asDialogItem());
        }
        menu.add(new ItemBean(getView().getString(R.string.reservation_play), R.string.reservation_play).asDialogItem());
        menu.add(new ItemBean(getView().getString(R.string.reservation_recording), R.string.reservation_recording).asDialogItem());
        menu.add(new ItemBean(getView().getString(R.string.reservation_play_record), R.string.reservation_play_record).asDialogItem());
        menu.add(new ItemBean(getView().getString(R.string.cancel), R.string.cancel).asDialogItem());

        CommonDialog.newInstance(menu)
            .setBackgroundResource(R.drawable.background_gradient_25)
            .setTitle(getView().getString(R.string.breadcrumb_tips))
            .setSubTitle(selected.getName())
            .setMessage((CharSequence) null)
            .setOnItemClickListener(new OnDialogItemClickListener<ItemBean>() {
                @Override
                public void onItemClick(BaseDialogFragment dialog, View v, int position, ItemBean data) {
                    // If the view has gone, the dialog is closed and nothing is done.
                    if (getView() == null) {
                        dialog.dismissAllowingStateLoss();
                        return;
                    }

                    // Clears times left over from an earlier reservation before a new flow starts.
                    endTime = startTime = -1;

                    switch (data.getId()) {

                        // Two chained pickers. The start picker's callback stores startTime and a
                        // formatted copy of it, then opens the end picker. That picker records
                        // endTime and reserves with type 2 and both times.
                        case R.string.reservation_recording: {
                            TVDatePickerDialog dialogs = TVDatePickerDialog.newInstance();
                            dialogs.setTitle(R.string.select_start_time);
                            dialogs.setOnTimeSelectListener(new BaseDatePickerDialog.OnTimeSelectListener() {
                                @Override
                                public void onTimeSelected(final Date before) {
                                    // A new formatter is built per callback; the US locale keeps
                                    // digits and separators independent of the device language.
                                    final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
                                    final String btime = format.format(before);
                                    startTime = before.getTime();
                                    TVDatePickerDialog dialogs = TVDatePickerDialog.newInstance();
                                    dialogs.setTitle(R.string.select_end_time);
                                    dialogs.setOnTimeSelectListener(new BaseDatePickerDialog.OnTimeSelectListener() {
                                        @Override
                                        public void onTimeSelected(Date date) {
                                            // By the time the end picker fires, the activity may
                                            // be gone, so the reservation is skipped.
                                            if (getActivity() == null || model == null || selected == null) {
                                                return;
                                            }

                                            // The confirmation shows the chosen start time, not
                                            // the end time.
                                            getView().showMessage(getActivity().getString(R.string.reservation_msg, btime));
                                            endTime = date.getTime();
                                            // Prefers the channel's saved source index and falls
                                            // back to the default source, so the reservation uses
                                            // the same quality the user last picked.
                                            SourceBean source = findSource(selected);
                                            String params = source.getParams();

                                            model.reserve(selected.getId(), selected.getName(), selected.getCode(), params, 2, startTime, endTime);
                                        }
                                    });
                                    dialogs.show(getActivity().getSupportFragmentManager(), "TVDatePickerDialog");
                                }
                            });
                            dialogs.show(getActivity().getSupportFragmentManager(), "TVDatePickerDialog");
                            // The menu dialog is closed right after the first picker opens, so
                            // only the picker chain stays on screen.
                            dialog.dismissAllowingStateLoss();
                            break;
                        }
                        // Same two-picker flow as the recording case, differing only in passing
                        // type 3.
                        case R.string.reservation_play_record: {
                            TVDatePickerDialog dialogs = TVDatePickerDialog.newInstance();
                            dialogs.setTitle(R.string.select_start_time);
                            dialogs.setOnTimeSelectListener(new BaseDatePickerDialog.OnTimeSelectListener() {
                                @Override
                                public void onTimeSelected(final Date before) {
                                    final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
                                    final String btime = format.format(before);
                                    startTime = before.getTime();
                                    TVDatePickerDialog dialogs = TVDatePickerDialog.newInstance();
                                    dialogs.setTitle(R.string.select_end_time);
                                    dialogs.setOnTimeSelectListener(new BaseDatePickerDialog.OnTimeSelectListener() {
                                        @Override
                                        public void onTimeSelected(Date date) {
                                            if (getActivity() == null || model == null || selected == null) {
                                                return;
                                            }

                                            getView().showMessage(getActivity().getString(R.string.reservation_msg, btime));
                                            endTime = date.getTime();

                                            SourceBean source = findSource(selected);
                                            String params = source.getParams();
                                            model.reserve(selected.getId(), selected.getName(), selected.getCode(), params, 3, startTime, endTime);
                                        }
                                    });
                                    dialogs.show(getActivity().getSupportFragmentManager(), "TVDatePickerDialog");
                                }
                            });
                            dialogs.show(getActivity().getSupportFragmentManager(), "TVDatePickerDialog");
                            dialog.dismissAllowingStateLoss();
                            break;
                        }
                        // A single picker: the reservation gets type 1, the picked start time and
                        // -1 as its end time, so startTime and endTime stay at their reset values.
                        case R.string.reservation_play: {
                            TVDatePickerDialog dialogs = TVDatePickerDialog.newInstance();
                            dialogs.setTitle(R.string.select_start_time);
                            dialogs.setOnTimeSelectListener(new BaseDatePickerDialog.OnTimeSelectListener() {
                                @Override
                                public void onTimeSelected(final Date date) {

                                    if (getActivity() == null || model == null || selected == null) {
                                        return;
                                    }
                                    final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
                                    getView().showMessage(getActivity().getString(R.string.reservation_msg, format.format(date)));

                                    SourceBean source = findSource(selected);
                                    String params = source.getParams();

                                    model.reserve(selected.getId(), selected.getName(), selected.getCode(), params, 1, date.getTime(), -1);
                                }
                            });
                            dialogs.show(getActivity().getSupportFragmentManager(), "TVDatePickerDialog");
                            dialog.dismissAllowingStateLoss();
                            break;
                        }
                        // Both labels share one branch that flips the flag, so the action always
                        // matches the channel's current state rather than the label clicked.
                        case R.string.add_chal_fav:
                        case R.string.del_chal_fav: {

                            if (selected.isFavorite()) {
                                selected.setFavorite(false);
                            } else {
                                selected.setFavorite(true);
                            }
                            // The flag is saved through the model before the toast and event
                            // report the new state.
                            model.saveFavorite(selected);

                            if (selected.isFavorite()) {
                                getView().showToast(R.string.player_fav_send);
                                // The event code differs between adding (1) and removing (7); both
                                // carry the channel id.
                                DorraRixCore.sendEvent(1, selected.getId(), null);
                            } else {
                                getView().showToast(R.string.player_fav_remove);
                                DorraRixCore.sendEvent(7, selected.getId(), null);
                            }

                            // Makes the current fragment redraw its selected item so the new
                            // favorite state shows.
                            getView().refresh();
                            dialog.dismissAllowingStateLoss();
                            break;
                        }

                        // Ids without a case, such as none of the listed ones, leave the dialog
                        // open.
                        case R.string.cancel:
                            dialog.dismissAllowingStateLoss();
                            break;
                    }
                }

            })
            .setMode(102)
            .setDimAmount(0.3f)
            .setFullScreen(false)
            .setOutsideCancelable(true)
            .show(getActivity().getSupportFragmentManager());

    }

    /**
     * Runs as the model's callback once the menu items are built; nothing is set up if the view is
     * gone.
     */
    @Override
    public void bindMenu(ArrayList<ItemBean> result) {
        if (getView() == null) {
            return;
        }

        // The back entry uses R.string.back as its id, which the click listener compares with the
        // row id to decide whether to finish.
        result.add(new ItemBean(getView().getString(R.string.back), R.string.back));

        menuAdapter = new MenuAdapter(R.layout.left_menu_item, result) {
            @Override
            public void bindItem(BaseViewHolder<ItemBean> holder, ItemBean data, int position) {
                // Position is passed for both the position and the count argument; bindMenuItem
                // reads only the position.
                bindMenuItem(holder, data, position, position);
            }
        };

        setupList();
    }

    @Override
    public void onLoadError(int level, int requestType, int code, String msgId) {
        if (getView() == null) {
            return;
        }
        getView().onLoadError(level, requestType, code, msgId, true);
    }

    public void bindMenuItem(AdapterCallback<ItemBean> callback, ItemBean data, int position, int count) {
        callback.setText(R.id.tv_menuItem, StringUtils.emptyIfNull(data.getTitle()));

        // Only the adapter's selected row is painted red; every other row gets a fully transparent
        // background, which clears recycled highlights.
        if (menuAdapter.getSelectedPosition() == position) {
            callback.getItemView().setBackgroundColor(Color.RED);
        } else {
            callback.getItemView().setBackgroundColor(0x00000000);
        }
    }

    public void setupList() {
        if (getView() == null || getView().getListView() == null) {
            return;
        }
        // Sets the adapter, focuses row 0, and asks the view to select menu id 0. FavActivity
        // turns that into a PostFragment for id 0.
        getView().getListView().setAdapter(menuAdapter);
        getView().getListView().setSelection(0);
        getView().selectItem(0);
    }

    /**
     * layoutId is ignored; position is an adapter index narrowed to int.
     */
    public void selectItem(int layoutId, long position) {
        if (getView() == null) {
            return;
        }
        getView().showLoading();

        ItemBean bean = menuAdapter.getItem((int) position);
        if (bean != null) {
            selectedId = bean.getId();
            // The row's category is stored as selectedIndex and also sent to changeOrder as the
            // layout id.
            selectedIndex = bean.getCategory();
            model.changeOrder(bean.getId(), bean.getCategory());
        }
    }

    /**
     * Returns true, consuming the key, only when a view exists to move focus into.
     */
    private boolean moveFocus(int direction) {
        if (getView() != null) {
            getView().focusContent(direction);
            return true;
        }
        return false;

    }


    private void onSelectionChanged() {
        if (getView() != null) {
            getView().onMenuChanged();
        }
    }

    private void playSource(ChannelBean channel, SourceBean src) {

        // The channel is stored even when the view is gone and nothing launches.
        this.channel = channel;

        if (getView() == null) {
            return;
        }

        DialogHelper.dismissDialog(getActivity(), 1);

        ChannelLauncher.launch(getActivity(), channel.getId(), channel.getName(), src, selectedId, selectedIndex);

    }

    private SourceBean findSource(ChannelBean channel) {

        // A saved index within range picks that source. For example, index 2 with three sources
        // returns the third, while index 2 with two sources, or any negative index, falls back to
        // the default source.
        int quality = AppConfig.getInstance().getSourceIndex(channel.getId());
        if (quality >= 0 && quality < channel.getSources().size()) {
            return channel.getSources().get(quality);
        }

        return AppConfig.getInstance().getDefaultSource(channel);
    }

    private void bindListeners() {

        // Only D-pad right is consumed, moving focus to the content with direction 0; every other
        // key keeps the list's default handling.
        getView().getListView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        return moveFocus(0);

                    default:
                        break;
                }
                return false;
            }
        });

        getView().getListView().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each selection change notifies the view and then focuses the newly selected row
                // view.
                onSelectionChanged();
                view.requestFocus();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        getView().getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (getView() == null) {
                    return;
                }
                // The back row finishes the screen. Any other row notifies the view, moves the
                // highlight, and then requests that row's items, so the highlight is already set
                // when loading starts.
                if (id == R.string.back) {
                    getView().finish();
                } else {
                    getView().onMenuChanged();
                    menuAdapter.setSelectedPosition(position);
                    selectItem(0, position);
                }
            }
        });
    }
}
