package com.dorrarix.sdk.bean;

/**
 * What the viewer's account opens: the channels of the packages that the viewer ordered (or, when
 * all of them are free or trials, the order set), and the free channels.
 */
public class UserInfo {
    private final boolean orderedEnabled;
    private final boolean orderSetEnabled;
    private final boolean freeEnabled;

    public UserInfo(boolean orderedEnabled, boolean orderSetEnabled, boolean freeEnabled) {
        this.orderedEnabled = orderedEnabled;
        this.orderSetEnabled = orderSetEnabled;
        this.freeEnabled = freeEnabled;
    }

    public boolean isOrderedEnabled() {
        return orderedEnabled;
    }

    public boolean isOrderSetEnabled() {
        return orderSetEnabled;
    }

    public boolean isFreeEnabled() {
        return freeEnabled;
    }
}
