/*
 * Opens the screen a PageBean describes. Type-4 pages go to navigateByType, which returns false
 * for every code. All other pages go to navigateByCode, which switches on the page code to start
 * an activity, replay a channel or show a binding dialog. The result tells the caller whether the
 * page was handled: true for each listed code, false for a null activity or an unknown code.
 */
package com.dorrarix.common.page;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.cloud.activity.AboutActivity;
import com.cloud.activity.ChannelActivity;
import com.dorrarix.AppMain;
import com.dorrarix.BaseActivity;
import com.dorrarix.R;
import com.dorrarix.common.helpers.DialogHelper;
import com.dorrarix.config.AppConfig;
import com.dorrarix.modules.favorites.activity.FavActivity;
import com.dorrarix.modules.reservation.activity.ReservationActivity;
import com.dorrarix.modules.settings.activity.SettingsActivity;
import com.dorrarix.modules.store.activity.StoreActivity;
import com.dorrarix.modules.video.activity.VideoActivity;
import com.dorrarix.sdk.AppUrls;
import com.dorrarix.sdk.DorraRixCore;
import com.dorrarix.sdk.bean.PageBean;
import com.dorrarix.sdk.utils.ActivityArgs;
import com.dorrarix.ui.dialogs.BindQrDialog;
import com.dorrarix.utils.ChannelLauncher;

/**
 * 根据页面信息做跳转处理
 */
public class PageNavigator {

    /**
     * 页面跳转
     */
    public static boolean navigate(BaseActivity activity, PageBean pageBean) {
        if (pageBean.getType() == 4) {
            return navigateByType(activity, pageBean);
        }
        return navigateByCode(activity, pageBean);
    }

    private static boolean navigateByType(BaseActivity activity, PageBean pageBean) {
        if (pageBean.getCode() < 0) {
            return navigateNegative(activity, pageBean);
        }
        return navigatePositive(activity, pageBean);
    }

    private static boolean navigateNegative(BaseActivity activity, PageBean pageBean) {
        //暂不支持
        return false;
    }

    private static boolean navigatePositive(BaseActivity activity, PageBean pageBean) {
        //暂不支持
        return false;
    }

    /**
     * Every Intent and dialog below needs the activity, so a null activity ends navigation as
     * unhandled.
     */
    private static boolean navigateByCode(BaseActivity activity, PageBean pageBean) {
        if(activity == null) {
            return false;
        }
        switch (pageBean.getCode()) {
            // Live channels: if caching is on and a channel URL was stored for this category, that
            // channel plays directly; otherwise the channel list for the category opens.
            case -2:
                // The category is the id that the menu's entry passes in its page's args.
                int categoryId = ActivityArgs.from(pageBean.getArgs()).getId();
                //如果开启了缓存模式
                if (AppConfig.getInstance().isLastChannelCacheEnabled()) {
                    //缓存内容+频道分类ID作为不同的键值
                    String cacheKey = "||" + categoryId;
                    // Each key is its name plus "||" and the category id, so category 5 reads
                    // cache_last_channel_id||5. Keys never written fall back to the defaults given
                    // here, and a null URL means nothing was cached.
                    int lastChannelId = DorraRixCore.getInt("cache_last_channel_id" + cacheKey, 904);
                    String lastChannelUrl = DorraRixCore.getString("cache_last_source_id" + cacheKey, null);
                    String lastChannelName = DorraRixCore.getString("cache_last_channel_name" + cacheKey, "CTV");
                    int lastChannelCategory = DorraRixCore.getInt("cache_last_channel_category" + cacheKey, 771);
                    int lastChannelTypeId = DorraRixCore.getInt("cache_last_channel_type_id" + cacheKey, -1);
                    // Only the URL decides between replay and the list; the other values may still
                    // be defaults.
                    if (lastChannelUrl != null) {
                        //跳转到上次播放中
                        ChannelLauncher.playChannel(activity, lastChannelId,
                                lastChannelName,
                                lastChannelUrl, lastChannelCategory, lastChannelTypeId);
                    } else {
                        //跳转到频道分类
                        Intent channelIntent = new Intent(activity, ChannelActivity.class);
                        channelIntent.putExtra("category", categoryId);
                        activity.openActivity(channelIntent);
                    }
                } else {
                    //调转到频道分类
                    Intent channelIntent = new Intent(activity, ChannelActivity.class);
                    channelIntent.putExtra("category", categoryId);
                    activity.openActivity(channelIntent);
                }
                return true;
            case -3:
                Intent videoIntent = new Intent(activity, VideoActivity.class);
                activity.openActivity(videoIntent);
                return true;
            case -16://应用市场
                // the app's market: the channel screen of its packages, category 772
                activity.openActivity(new Intent(activity, ChannelActivity.class).putExtra("category", 772));
                return true;
            case -24://预约直播
                activity.openActivity(new Intent(activity, ReservationActivity.class));
                return true;
            case -26://帮助
                Intent helpIntent = new Intent(activity, AboutActivity.class);
                // currentCategory 785 is passed here and to FavActivity below; the binding case
                // passes 784.
                helpIntent.putExtra("currentCategory", 785);
                activity.openActivity(helpIntent);
                return true;
            case -7://收藏
                Intent favIntent = new Intent(activity, FavActivity.class);
                favIntent.putExtra("currentCategory", 785);
                activity.openActivity(favIntent);
                return true;
            case -14://设置
                activity.openActivity(new Intent(activity, SettingsActivity.class));
                return true;
            // Without a stored token, a QR dialog shows the bind URL for this device's id. When it
            // is dismissed the token is checked again: if binding succeeded, AboutActivity opens
            // with 784; otherwise a login-needed dialog appears. With a token, AboutActivity opens
            // directly.
            case -27: {
                //绑定
                if (TextUtils.isEmpty(AppMain.getAppContext().getConfig().getToken())) {
                    //弹出二维码让用户扫描
                    new BindQrDialog()
                            .setBackgroundRes(R.drawable.background_gradient_25)
                            .setRequestCode(106).setDialogCancelable(false)
                            .setOutsideCancelable(true)
                            .setTitle(activity.getString(R.string.bind_account_title))
                            .setContent(AppUrls.getBindUrl(AppMain.getAppContext().getConfig().getDeviceId()))
                            .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    if (!TextUtils.isEmpty(AppMain.getAppContext().getConfig().getToken())) {
                                        //已绑定
                                        Intent helperIntent = new Intent(activity, AboutActivity.class);
                                        helperIntent.putExtra("currentCategory", 784);
                                        activity.openActivity(helperIntent);
                                    } else {
                                        DialogHelper.showEmotionDialog(activity,
                                                activity.getString(R.string.spread_need_login_title),
                                                activity.getString(R.string.spread_need_login_fail), true, 15, 3);
                                    }
                                }
                            }).show((activity).getSupportFragmentManager());
                } else {
                    //已绑定，直接跳转
                    Intent helperIntent = new Intent(activity, AboutActivity.class);
                    helperIntent.putExtra("currentCategory", 784);
                    activity.openActivity(helperIntent);
                }
            }
            // Returns true as soon as the dialog is shown, before the user acts on it.
            return true;
            case -28:
                //商城
                activity.openActivity(new Intent(activity, StoreActivity.class));
                return true;
        }
        // Unknown codes, such as the -20 that PageConverter gives type-6 pages, end here as
        // unhandled.
        return false;
    }

}
