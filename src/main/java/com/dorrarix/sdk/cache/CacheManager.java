package com.dorrarix.sdk.cache;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the app keeps while it runs, by key: each value as written, read back as a copy.
 */
public final class CacheManager {
    private static final CacheManager instance = new CacheManager();
    private final Map<String, Parcelable> values = new ConcurrentHashMap<String, Parcelable>();

    public static CacheManager getInstance() {
        return instance;
    }

    public void put(String key, Parcelable value) {
        values.put(key, value);
    }

    /**
     * A copy of the value of the key (made by the value's creator), null when none is kept.
     */
    public <T extends Parcelable> T get(String key, Parcelable.Creator<T> creator) {
        Parcelable value = values.get(key);
        if (value == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }
}
