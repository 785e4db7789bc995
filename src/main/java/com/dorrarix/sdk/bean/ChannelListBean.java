/*
 * Carries the core service's channel addresses across a Parcel: writeToParcel writes the list as
 * strings and CREATOR rebuilds a new bean around a fresh list read in the same order, so index i
 * still names the same channel.
 */
package com.dorrarix.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The channel list that the core service plays: the channels' addresses, in the order of their
 * indexes.
 */
public class ChannelListBean implements Parcelable {
    /**
     * The reference is final but the list itself can still change; a null list is written and read
     * back as null.
     */
    public final ArrayList<String> urls;

    public ChannelListBean(ArrayList<String> urls) {
        this.urls = urls;
    }

    public static final Creator<ChannelListBean> CREATOR = new Creator<ChannelListBean>() {
        @Override
        public ChannelListBean createFromParcel(Parcel in) {
            return new ChannelListBean(in.createStringArrayList());
        }

        @Override
        public ChannelListBean[] newArray(int size) {
            return new ChannelListBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeStringList(urls);
    }
}
