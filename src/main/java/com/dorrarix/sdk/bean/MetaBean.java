/*
 * The four lists start empty and have no setters, so callers fill them through the getters, which
 * hand out the live lists; only the app config is replaced through a setter.
 */
package com.dorrarix.sdk.bean;

import java.util.ArrayList;

/**
 * The meta of a device: its channels (premium, free and DIY), the app config and the packages.
 */
public class MetaBean {
    private ArrayList<ChannelBean> premiumChannelBeans = new ArrayList<ChannelBean>();
    private ArrayList<ChannelBean> freeChannelBeans = new ArrayList<ChannelBean>();
    private ArrayList<ChannelBean> diyChannelBeans = new ArrayList<ChannelBean>();
    private ArrayList<PackageBean> packageBeans = new ArrayList<PackageBean>();
    /**
     * Null until setAppConfig runs, unlike the lists, which are never null.
     */
    private AppConfigBean appConfig;

    public ArrayList<ChannelBean> getPremiumChannelBeans() {
        return premiumChannelBeans;
    }

    public ArrayList<ChannelBean> getFreeChannelBeans() {
        return freeChannelBeans;
    }

    public ArrayList<ChannelBean> getDiyChannelBeans() {
        return diyChannelBeans;
    }

    public ArrayList<PackageBean> getPackageBeans() {
        return packageBeans;
    }

    public AppConfigBean getAppConfig() {
        return appConfig;
    }

    public void setAppConfig(AppConfigBean appConfig) {
        this.appConfig = appConfig;
    }
}
