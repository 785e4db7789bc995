package com.dorrarix;

import android.content.ContextWrapper;

import com.cloud.db.DbHelper;
import com.cloud.global.DorraRixApplication;
import com.dorrarix.sdk.DorraRixCore;
import com.dorrarix.sdk.bean.AppConfigBean;
import com.dorrarix.sdk.bean.UserInfo;

/**
 * The application as the newer screens see it: its resources, and the viewer's account as the
 * app's last sync (the meta in the database) gives it.
 */
public final class AppMain extends ContextWrapper {
    private static AppMain instance;

    private AppMain() {
        super(DorraRixApplication.getInstance());
    }

    public static synchronized AppMain getInstance() {
        if (instance == null || instance.getBaseContext() != DorraRixApplication.getInstance()) {
            instance = new AppMain();
        }
        return instance;
    }

    public static AppMain getAppContext() {
        return getInstance();
    }

    /**
     * As the home menu of the app counts them: paid channels of ordered packages (an order set when
     * all those packages are free or trials), free channels when the operator shows them; the DIY
     * section and the market as the operator's config shows them, and its contact for a viewer
     * without a market.
     */
    public UserInfo getUserInfo() {
        DbHelper db = DorraRixApplication.getInstance().getDatabase();
        AppConfigBean config = DorraRixApplication.getInstance().getAppConfig();
        boolean paid = db.countPaidChannels() > 0;
        boolean allFree = db.isAllFree();
        boolean free = config != null && config.isShowFree() && db.countFreeChannels() > 0;
        return new UserInfo(paid && !allFree, paid && allFree, free, config != null && config.isShowDIY(),
                config != null && config.isShowMarket(), config == null ? null : config.getContact());
    }

    public Config getConfig() {
        return new Config();
    }

    /**
     * The device and the account that it is bound to (the app's signed-in user, none until then).
     */
    public static final class Config {
        public String getToken() {
            return DorraRixApplication.getInstance().getDeviceUser();
        }

        public String getDeviceId() {
            return DorraRixCore.getDeviceID();
        }
    }
}
