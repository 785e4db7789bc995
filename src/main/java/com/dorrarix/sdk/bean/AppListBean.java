package com.dorrarix.sdk.bean;

import java.util.ArrayList;

/**
 * A page of the store's apps: the apps, how many they are, and how many the list holds in all.
 */
public class AppListBean {
    private ArrayList<AppBean> apps = new ArrayList<AppBean>();
    private int count;
    private int total;

    public ArrayList<AppBean> getApps() {
        return apps;
    }

    public int getCount() {
        return count;
    }

    public int getTotal() {
        return total;
    }
}
