/*
 * Lets the cache hold an item list as a Parcelable: writeToParcel writes the count, then each
 * item's id and title, and the Parcel constructor rebuilds ItemBeans from them, so a copy carries
 * only id, title and a name equal to the title.
 */
package com.dorrarix.sdk.cache;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrarix.sdk.bean.ItemBean;

import java.util.ArrayList;

/**
 * A list of items (the store's categories of the server), kept by the cache by their ids and
 * titles.
 */
public class ItemBeanArrayList implements Parcelable {
    private ArrayList<ItemBean> items = new ArrayList<ItemBean>();

    public ItemBeanArrayList() {
    }

    protected ItemBeanArrayList(Parcel in) {
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            // Read into a local first: passed as an argument after readString, it would be read
            // second, out of the order written.
            int id = in.readInt();
            items.add(new ItemBean(in.readString(), id));
        }
    }

    public ArrayList<ItemBean> getItems() {
        return items;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(items.size());
        for (ItemBean item : items) {
            dest.writeInt(item.getId());
            dest.writeString(item.getTitle());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ItemBeanArrayList> CREATOR = new Creator<ItemBeanArrayList>() {
        @Override
        public ItemBeanArrayList createFromParcel(Parcel in) {
            return new ItemBeanArrayList(in);
        }

        @Override
        public ItemBeanArrayList[] newArray(int size) {
            return new ItemBeanArrayList[size];
        }
    };
}
