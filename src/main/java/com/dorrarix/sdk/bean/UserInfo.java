package com.dorrarix.sdk.bean;

/**
 * What the viewer's account opens: the channels of the packages that the viewer ordered (or, when
 * all of them are free or trials, the order set), the free channels, the DIY section (channels and
 * videos) and the operator's market (its packages, and the app store and free centre beside them),
 * with the operator's word for a viewer without a market.
 */
public class UserInfo {
    private final boolean orderedEnabled;
    private final boolean orderSetEnabled;
    private final boolean freeEnabled;
    private final boolean diyEnabled;
    private final boolean marketAccess;
    private final String marketNotice;

    public UserInfo(boolean orderedEnabled, boolean orderSetEnabled, boolean freeEnabled, boolean diyEnabled,
                    boolean marketAccess, String marketNotice) {
        this.orderedEnabled = orderedEnabled;
        this.orderSetEnabled = orderSetEnabled;
        this.freeEnabled = freeEnabled;
        this.diyEnabled = diyEnabled;
        this.marketAccess = marketAccess;
        this.marketNotice = marketNotice;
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

    public boolean isDiyEnabled() {
        return diyEnabled;
    }

    public boolean isDiyVideoEnabled() {
        return diyEnabled;
    }

    public boolean hasMarketAccess() {
        return marketAccess;
    }

    public boolean isAppStoreEnabled() {
        return marketAccess;
    }

    public String getMarketNotice() {
        return marketNotice;
    }
}
