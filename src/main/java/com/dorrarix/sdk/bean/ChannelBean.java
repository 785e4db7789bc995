/*
 * Holds one channel's fields for the database and the screens, on top of the stream fields
 * inherited from ChannelStreamBean. Two accessor pairs, isFav/setFav and isFavorite/setFavorite,
 * read and write the single fav field, so a change through either pair is seen by both. getCode
 * and getSources are both derived from stid. A channel whose stid was never set therefore gives a
 * null code and a one-element source list built from null.
 */
package com.dorrarix.sdk.bean;

import java.util.ArrayList;

/**
 * A channel of the meta, as the database and the screens hold it; its stream is the default one.
 */
public class ChannelBean extends ChannelStreamBean {
    private int id;
    private int channelId;
    private int officalId;
    /**
     * The stream id: getCode returns it as it stands, and getSources wraps it in a SourceBean.
     */
    private String stid;
    private String name;
    private String logoUrl;
    private String country;
    private String category;
    private String language;
    private int packageId;
    private int rating;
    private boolean diy;
    /**
     * The setters only change this local field. The server hears of a favourite change through
     * DorraRixCore.sendEvent (event 1 adds, event 7 removes).
     */
    private boolean fav;
    private boolean expired;
    private boolean free;
    /**
     * This flag is independent of fav, and nothing here changes it except setChecked.
     */
    private boolean checked;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public int getOfficalId() {
        return officalId;
    }

    public void setOfficalId(int officalId) {
        this.officalId = officalId;
    }

    public String getStid() {
        return stid;
    }

    public void setStid(String stid) {
        this.stid = stid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public int getPackageId() {
        return packageId;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public boolean isDiy() {
        return diy;
    }

    public void setDiy(boolean diy) {
        this.diy = diy;
    }

    public boolean isFav() {
        return fav;
    }

    public void setFav(boolean fav) {
        this.fav = fav;
    }

    /**
     * This is an alias of isFav, because both accessor pairs share the same fav field.
     */
    public boolean isFavorite() {
        return fav;
    }

    public void setFavorite(boolean favorite) {
        this.fav = favorite;
    }

    /**
     * The channel's code, by which its stream is asked for: its stream id.
     */
    public String getCode() {
        // The value is the same as getStid and is null when stid is unset.
        return stid;
    }

    /**
     * The sources of the channel's stream: the one of its stream id.
     */
    public ArrayList<SourceBean> getSources() {
        // Each call builds a new list. Adding to or removing from the returned list never changes
        // the channel itself.
        ArrayList<SourceBean> sources = new ArrayList<SourceBean>();
        // For example, stid "abc" gives a list holding one SourceBean built from "abc".
        sources.add(new SourceBean(stid));
        return sources;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
