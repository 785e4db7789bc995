package com.dorrarix.sdk.bean;

import java.util.ArrayList;

/**
 * A page of videos on demand (each an item: its id, title and image): how many they are, and how
 * many the list holds in all.
 */
public class VideoListBean {
    private ArrayList<ItemBean> items = new ArrayList<ItemBean>();
    private int count;
    private int total;

    public ArrayList<ItemBean> getItems() {
        return items;
    }

    public int getCount() {
        return count;
    }

    public int getTotal() {
        return total;
    }
}
