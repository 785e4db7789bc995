/*
 * A first-run setup wizard built as a step dialog with eleven steps: a welcome step, nine
 * preference steps and a finish step. Each step is an OnItemStepListener added to stepListeners.
 * Its onStepShow fills in the icon, breadcrumb, title, description and actions, and its
 * onItemClick acts on the chosen item, usually storing the clicked position in the AppConfig
 * singleton and calling nextStep. Skipping from the welcome step resets the nine wizard
 * preferences to 0 and then writes fixed values for other settings, while finishing writes only
 * those fixed values. Looping background music starts in onActivityCreated and is released in
 * onDestroy.
 */
package com.dorrarix.ui.dialogs;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.dorrarix.R;
import com.dorrarix.config.AppConfig;
import com.dorrarix.sdk.bean.ItemBean;
import com.dorrarix.sdk.utils.AppUtils;
import com.dorrarix.sdk.utils.StringUtils;
import com.dorrarix.ui.listener.OnItemStepListener;

import java.util.ArrayList;

public class WelcomeStepDialog extends StepsDialog {
    /**
     * The order here matters: the id is set first, then initSteps fills stepListeners, and only
     * then is initDialog called. A caller should use this factory rather than the bare
     * constructor, which leaves the steps empty.
     */
    public static WelcomeStepDialog create(Context context) {
        WelcomeStepDialog settingDialog = new WelcomeStepDialog();
        settingDialog.setDialogId(105);
        settingDialog.initSteps(context);
        settingDialog.initDialog();
        return settingDialog;
    }

    @Override
    public void applyTheme() {
        // super.applyTheme runs first so the backgrounds and text colours set below replace
        // whatever the base theme set. Steps 2 to 11 call this again each time they are shown.
        super.applyTheme();
        contentFragment.setBackgroundResource(R.drawable.wiz_bg);
        actionFragmentBackground.setBackgroundResource(R.color.lb_wiz_card_info_bg_color);

        guidanceTitle.setTextColor(getResources().getColor(R.color.primaryTextColor));
        guidanceDescription.setTextColor(getResources().getColor(R.color.primaryTextColor));
    }

    @Override
    protected void initSteps(Context context) {
        // The base steps are set up before the eleven listeners below are appended, so the list
        // order of stepListeners is the step order that nextStep walks through. Step 2's click
        // handler calls this method again.
        super.initSteps(context);

        // Step 1
        stepListeners.add(new OnItemStepListener<ItemBean>() {
            @Override
            public void onStepShow(int currentSelectionPosition) {
                ArrayList<ItemBean> actions = new ArrayList<>();
                // Each action's id is set to its own string resource id, so onItemClick can switch
                // on item.getId() with the same constants and needs no separate id table.
                for (int index : new int[] {R.string.next, R.string.skip}) {
                    ItemBean itemBean = new ItemBean();
                    itemBean.setTitle(AppUtils.getContext().getString(index));
                    itemBean.setId(index);
                    actions.add(itemBean);
                }
                setActions(actions);
                setIcon(R.drawable.icon_insert_emoticon);
                setBreadcrumb(AppUtils.getContext().getString(R.string.breadcrumb_setting));
                setTitle(StringUtils.getText(AppUtils.getContext(), R.string.welcome_title));
                setDescription(AppUtils.getContext().getString(R.string.welcome_content));
            }

            @Override
            public void onItemClick(View itemView, int position, ItemBean item, int currentSelectionPosition) {
                // Only the two ids built in onStepShow are handled. Any other id falls through the
                // switch and does nothing.
                switch (item.getId()) {
                case R.string.next:
                    nextStep();
                    break;
                case R.string.skip:
                    // Skipping writes all defaults before the dialog closes, so later steps never
                    // run and the wizard's preferences end up at position 0.
                    resetPreferences();
                    // The dismiss ignores saved state, so a click can close the dialog even after
                    // the host has saved its state.
                    dismissAllowingStateLoss();
                    break;
                }
            }
        });

        // Step 2
        stepListeners.add(new OnItemStepListener<ItemBean>() {
            @Override
            public void onStepShow(int currentSelectionPosition) {
                // The options for a step come from AppConfig under the same key that onItemClick
                // writes to. This keeps the list shown and the value stored in line with each
                // other.
                ArrayList<ItemBean> actions = AppConfig.getInstance().getOptions(R.string.pref_tit_language);

                setIcon(R.drawable.icon_settings);
                setBreadcrumb(AppUtils.getContext().getString(R.string.breadcrumb_setting));
                setTitle(AppUtils.getContext().getString(R.string.pref_tit_language));
                setDescription(AppUtils.getContext().getString(R.string.pref_sum_language));
                // The theme is applied again after the texts are set, and before the checked
                // actions are set, on every showing of this step.
                applyTheme();
                // Unlike step 1, which uses setActions with fixed buttons, the preference steps
                // pass AppConfig's option list to setCheckedActions.
                setCheckedActions(actions);
            }

            @Override
            public void onItemClick(View itemView, int position, ItemBean item, int currentSelectionPosition) {
                // The stored value is the clicked index in the options list, not an item id. For
                // example, picking the third option stores 2, so the options must keep the order
                // that AppConfig expects.
                AppConfig.getInstance().setValue(R.string.pref_tit_language, position);
                // Only the language step rebuilds the steps, using the dialog's context, after it
                // stores the new value and before it moves on.
                initSteps(getContext());
                nextStep();
            }
        });

        // Step 3
        stepListeners.add(new OnItemStepListener<ItemBean>() {
            @Override
            public void onStepShow(int currentSelectionPosition) {
                ArrayList<ItemBean> actions = AppConfig.getInstance().getOptions(R.string.pref_tit_control_method);

                setIcon(R.drawable.icon_settings);
                setBreadcrumb(AppUtils.getContext().getString(R.string.breadcrumb_setting));
                setTitle(AppUtils.getContext().getString(R.string.pref_tit_control_method));
                setDescription(AppUtils.getContext().getString(R.string.pref_sum_control_method));
                applyTheme();
                setCheckedActions(actions);
            }

            @Override
            public void onItemClick(View itemView, int position, ItemBean item, int currentSelectionPosition) {
                // Like every preference step, this one stores the clicked list position under its
                // own key and then advances one step.
                AppConfig.getInstance().setValue(R.string.pref_tit_control_method, position);
                nextStep();
            }
        });

        // Step 4
        stepListeners.add(new OnItemStepListener<ItemBean>() {
            @Override
            public void onStepShow(int currentSelectionPosition) {
                ArrayList<ItemBean> actions = AppConfig.getInstance().getOptions(R.string.pref_tit_api_server);

                setIcon(R.drawable.icon_settings);
                setBreadcrumb(AppUtils.getContext().getString(R.string.breadcrumb_setting));
                setTitle(AppUtils.getContext().getString(R.string.pref_tit_api_server));
                setDescription(AppUtils.getContext().getString(R.string.pref_sum_api_server));
                applyTheme();
                setCheckedActions(actions);
            }

            @Override
            public void onItemClick(View itemView, int position, ItemBean item, int currentSelectionPosition) {
                // The position is written at once on click, so leaving the wizard part-way keeps
                // the choices already made.
                AppConfig.getInstance().setValue(R.string.pref_tit_api_server, position);
                nextStep();
            }
        });

        // Step 5
        stepListeners.add(new OnItemStepListener<ItemBean>() {
            @Override
            public void onStepShow(int currentSelectionPosition) {
                ArrayList<ItemBean> actions = AppConfig.getInstance().getOptions(R.string.pref_tit_boot);

                setIcon(R.drawable.icon_settings);
                setBreadcrumb(AppUtils.getContext().getString(R.string.breadcrumb_setting));
                setTitle(AppUtils.getContext().getString(R.string.pref_tit_boot));
                setDescription(AppUtils.getContext().getString(R.string.pref_sum_boot));
                applyTheme();
                setCheckedActions(actions);
            }

            @Override
            public void onItemClick(View itemView, int position, ItemBean item, int currentSelectionPosition) {
                // Same pattern: the key used for writing matches the key used in onStepShow to
                // read the options.
                AppConfig.getInstance().setValue(R.string.pref_tit_boot, position);
                nextStep();
            }
        });

        // Step 6
        stepListeners.add(new OnItemStepListener<ItemBean>() {
            @Override
            public void onStepShow(int currentSelectionPosition) {
                ArrayList<ItemBean> actions = AppConfig.getInstance().getOptions(R.string.pref_tit_save_preference);

                setIcon(R.drawable.icon_settings);
                setBreadcrumb(AppUtils.getContext().getString(R.string.breadcrumb_setting));
                setTitle(AppUtils.getContext().getString(R.string.pref_tit_save_preference));
                setDescription(AppUtils.getContext().getString(R.string.pref_sum_save_preference));
                applyTheme();
                setCheckedActions(actions);
            }

            @Override
            public void onItemClick(View itemView, int position, ItemBean item, int currentSelectionPosition) {
                // Store the clicked position, then go to the next step in stepListeners.
                AppConfig.getInstance().setValue(R.string.pref_tit_save_preference, position);
                nextStep();
            }
        });

        // Step 7
        stepListeners.add(new OnItemStepListener<ItemBean>() {
            @Override
            public void onStepShow(int currentSelectionPosition) {
                ArrayList<ItemBean> actions = AppConfig.getInstance().getOptions(R.string.pref_tit_system_style);

                setIcon(R.drawable.icon_settings);
                setBreadcrumb(AppUtils.getContext().getString(R.string.breadcrumb_setting));
                setTitle(AppUtils.getContext().getString(R.string.pref_tit_system_style));
                setDescription(AppUtils.getContext().getString(R.string.pref_sum_system_style));
                applyTheme();
                setCheckedActions(actions);
            }

            @Override
            public void onItemClick(View itemView, int position, ItemBean item, int currentSelectionPosition) {
                // The system style choice is stored as a position like the others. Only
                // applyTheme, called on each step show, changes how the dialog looks.
                AppConfig.getInstance().setValue(R.string.pref_tit_system_style, position);
                nextStep();
            }
        });

        // Step 8
        stepListeners.add(new OnItemStepListener<ItemBean>() {
            @Override
            public void onStepShow(int currentSelectionPosition) {
                ArrayList<ItemBean> actions = AppConfig.getInstance().getOptions(R.string.pref_tit_fast_play);

                setIcon(R.drawable.icon_settings);
                setBreadcrumb(AppUtils.getContext().getString(R.string.breadcrumb_setting));
                setTitle(AppUtils.getContext().getString(R.string.pref_tit_fast_play));
                setDescription(AppUtils.getContext().getString(R.string.pref_sum_fast_play));
                applyTheme();
                setCheckedActions(actions);
            }

            @Override
            public void onItemClick(View itemView, int position, ItemBean item, int currentSelectionPosition) {
                // Store the clicked position and go on to the next step.
                AppConfig.getInstance().setValue(R.string.pref_tit_fast_play, position);
                nextStep();
            }
        });

        // Step 9
        stepListeners.add(new OnItemStepListener<ItemBean>() {
            @Override
            public void onStepShow(int currentSelectionPosition) {
                ArrayList<ItemBean> actions = AppConfig.getInstance().getOptions(R.string.pref_tit_reverse_tv_remote);

                setIcon(R.drawable.icon_settings);
                setBreadcrumb(AppUtils.getContext().getString(R.string.breadcrumb_setting));
                setTitle(AppUtils.getContext().getString(R.string.pref_tit_reverse_tv_remote));
                setDescription(AppUtils.getContext().getString(R.string.pref_sum_reverse_tv_remote));
                applyTheme();
                setCheckedActions(actions);
            }

            @Override
            public void onItemClick(View itemView, int position, ItemBean item, int currentSelectionPosition) {
                // Store the clicked position and go on to the next step.
                AppConfig.getInstance().setValue(R.string.pref_tit_reverse_tv_remote, position);
                nextStep();
            }
        });

        // Step 10
        stepListeners.add(new OnItemStepListener<ItemBean>() {
            @Override
            public void onStepShow(int currentSelectionPosition) {
                ArrayList<ItemBean> actions = AppConfig.getInstance().getOptions(R.string.pref_tit_messages);

                setIcon(R.drawable.icon_settings);
                setBreadcrumb(AppUtils.getContext().getString(R.string.breadcrumb_setting));
                setTitle(AppUtils.getContext().getString(R.string.pref_tit_messages));
                setDescription(AppUtils.getContext().getString(R.string.pref_sum_messages));
                applyTheme();
                setCheckedActions(actions);
            }

            @Override
            public void onItemClick(View itemView, int position, ItemBean item, int currentSelectionPosition) {
                // This is the last preference step, so nextStep here moves to the finish step.
                AppConfig.getInstance().setValue(R.string.pref_tit_messages, position);
                nextStep();
            }
        });

        // Step 11
        stepListeners.add(new OnItemStepListener<ItemBean>() {
            @Override
            public void onStepShow(int currentSelectionPosition) {
                ArrayList<ItemBean> actions = new ArrayList<>();
                // The finish step has a single action, so any click on this step runs the finish
                // handler. The clicked position is not read.
                actions.add(new ItemBean(getString(R.string.start_button), 0));

                setIcon(R.drawable.icon_settings);
                setBreadcrumb(AppUtils.getContext().getString(R.string.breadcrumb_message));
                setTitle(AppUtils.getContext().getString(R.string.welcome_finish_title));
                setDescription(AppUtils.getContext().getString(R.string.welcome_finish_content));
                applyTheme();
                setCheckedActions(actions);
            }

            @Override
            public void onItemClick(View itemView, int position, ItemBean item, int currentSelectionPosition) {
                // Only applyDefaultSettings runs here, not resetPreferences, so the values chosen
                // in steps 2 to 10 are kept.
                applyDefaultSettings();
                // The dialog closes after the defaults are written, the same way the skip path
                // closes on step 1.
                dismissAllowingStateLoss();
            }
        });
    }

    /**
     * Null until playBackgroundMusic creates a player, and set back to null by onDestroy after
     * release, so the null check in onDestroy guards both cases.
     */
    private MediaPlayer mediaPlayer;

    private void playBackgroundMusic() {
        try {
            // MediaPlayer.create returns an already prepared player or null on failure, so start
            // can be called without prepare once the null check passes.
            mediaPlayer = MediaPlayer.create(getContext(), R.raw.acid_walk);
            if (mediaPlayer != null) {
                // AudioAttributes exists only from API 21. Older devices fall back to the music
                // stream type, which gives the same routing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mediaPlayer.setAudioAttributes(
                            new AudioAttributes.Builder()
                                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC) // 内容类型
                                    .build()
                    );
                } else {
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                }
                // Looping keeps the music playing for the whole life of the dialog until onDestroy
                // releases the player.
                mediaPlayer.setLooping(true);
                mediaPlayer.start();
            }
        } catch (Exception e) {
            // Any failure is only logged, and the wizard carries on without sound.
            e.printStackTrace();
        }
    }

    /**
     * Sets the nine preferences that steps 2 to 10 ask about to position 0, then adds the same
     * fixed settings that the finish step writes.
     */
    private void resetPreferences() {
        AppConfig.getInstance(getContext()).setValue(R.string.pref_tit_language, 0);
        AppConfig.getInstance(getContext()).setValue(R.string.pref_tit_api_server, 0);
        AppConfig.getInstance(getContext()).setValue(R.string.pref_tit_boot, 0);
        AppConfig.getInstance(getContext()).setValue(R.string.pref_tit_save_preference, 0);
        AppConfig.getInstance(getContext()).setValue(R.string.pref_tit_messages, 0);

        AppConfig.getInstance(getContext()).setValue(R.string.pref_tit_system_style, 0);
        AppConfig.getInstance(getContext()).setValue(R.string.pref_tit_fast_play, 0);

        AppConfig.getInstance(getContext()).setValue(R.string.pref_tit_control_method, 0);
        AppConfig.getInstance(getContext()).setValue(R.string.pref_tit_reverse_tv_remote, 0);
        // The fixed settings are written last, so both exit paths (skip and finish) leave those
        // settings in the same state.
        applyDefaultSettings();
    }

    /**
     * Writes settings that the wizard never asks about. Most are set to 0, but view mode, video
     * quality, buffer size and CDN protocol get 3, 2, 5 and 1. It uses the same setValue call with
     * which the steps store list positions.
     */
    private void applyDefaultSettings() {
        AppConfig.getInstance(getContext()).setValue(R.string.pref_tit_immersive, 0);
        AppConfig.getInstance(getContext()).setValue(R.string.pref_tit_focus, 0);
        AppConfig.getInstance(getContext()).setValue(R.string.pref_title_enable_p2p_lib_fix, 0);
        AppConfig.getInstance(getContext()).setValue(R.string.pref_title_enable_external_player, 0);
        AppConfig.getInstance(getContext()).setValue(R.string.pref_tit_fix, 0);
        AppConfig.getInstance(getContext()).setValue(R.string.pref_title_enable_background_play, 0);
        AppConfig.getInstance(getContext()).setValue(R.string.pref_tit_video_decoder, 0);
        AppConfig.getInstance(getContext()).setValue(R.string.pref_tit_view_mode, 3);
        AppConfig.getInstance(getContext()).setValue(R.string.pref_tit_video_quality, 2);
        AppConfig.getInstance(getContext()).setValue(R.string.pref_tit_buf_size, 5);
        AppConfig.getInstance(getContext()).setValue(R.string.pref_tit_enable_dns, 0);
        AppConfig.getInstance(getContext()).setValue(R.string.pref_tit_enable_turbo, 0);
        AppConfig.getInstance(getContext()).setValue(R.string.pref_tit_cdn_protocol, 1);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The music starts once the hosting activity is created, after the base class has finished
        // its own setup.
        playBackgroundMusic();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            // release frees the native player. Setting the field to null afterwards stops a second
            // onDestroy from releasing it again.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (contentFragment != null) {
            // Resource id 0 removes the background drawable set in applyTheme. System.gc is only a
            // request to the VM, not a guarantee.
            contentFragment.setBackgroundResource(0); // 清除背景
            System.gc(); // 主动提示系统垃圾回收
        }
    }

    @Override
    protected LeanbackCommonDialog getLeanbackDialog() {
        // Each typed getter returns self(), so the base layers get this dialog under the type each
        // one expects.
        return self();
    }

    @Override
    protected StepsDialog getStepsDialog() {
        return self();
    }

    @Override
    protected BaseDialogFragment getBaseDialog() {
        return self();
    }

    /**
     * Returns this with the wizard's own type. The three getters above route through it, so
     * overriding it changes what all of them return.
     */
    protected WelcomeStepDialog self() {
        return this;
    }
}
