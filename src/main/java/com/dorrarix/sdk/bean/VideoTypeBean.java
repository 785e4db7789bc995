/*
 * Moves one video type across a Parcel; its only constructor reads from a Parcel, so CREATOR is
 * how instances are made.
 */
package com.dorrarix.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A type of the videos on demand (films, series, ...): its id and its name.
 */
public class VideoTypeBean implements Parcelable {
    private int id;
    private String name;

    /**
     * Reads id then name, the order writeToParcel writes them; changing one order without the
     * other misreads both fields.
     */
    protected VideoTypeBean(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VideoTypeBean> CREATOR = new Creator<VideoTypeBean>() {
        @Override
        public VideoTypeBean createFromParcel(Parcel in) {
            return new VideoTypeBean(in);
        }

        @Override
        public VideoTypeBean[] newArray(int size) {
            return new VideoTypeBean[size];
        }
    };
}
