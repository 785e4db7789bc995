/*
 * A plain holder of one package's data, filled through setters and read through getters with no
 * checks or conversions; each getter returns what its setter last stored, or the Java default (0,
 * 0.0, false or null) when nothing was set.
 */
package com.dorrarix.sdk.bean;

/**
 * A channel package: its prices for 1, 3, 6 and 12 months and the days left to this device.
 */
public class PackageBean {
    private int id;
    private String name;
    private String description;
    private String language;
    /**
     * The expiry as text, kept apart from expirationDay; nothing here keeps the two in step.
     */
    private String expirationDate;
    /**
     * Days left as a count; 0 when never set, which reads the same as no days left.
     */
    private int expirationDay;
    /**
     * The one-month price; threePrice, sixPrice and twelvePrice hold the 3, 6 and 12 month prices
     * as separate values, not derived from this one.
     */
    private double price;
    private double threePrice;
    private double sixPrice;
    private double twelvePrice;
    /**
     * Its getter keeps the is prefix, getIsFreeUser, rather than the usual isFreeUser form.
     */
    private boolean isFreeUser;
    private boolean show_in_market;
    /**
     * Count and rating of comments are set separately; nothing here derives one from the other.
     */
    private int commentCount;
    private double commentRating;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public int getExpirationDay() {
        return expirationDay;
    }

    public void setExpirationDay(int expirationDay) {
        this.expirationDay = expirationDay;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getThreePrice() {
        return threePrice;
    }

    public void setThreePrice(double threePrice) {
        this.threePrice = threePrice;
    }

    public double getSixPrice() {
        return sixPrice;
    }

    public void setSixPrice(double sixPrice) {
        this.sixPrice = sixPrice;
    }

    public double getTwelvePrice() {
        return twelvePrice;
    }

    public void setTwelvePrice(double twelvePrice) {
        this.twelvePrice = twelvePrice;
    }

    public boolean getIsFreeUser() {
        return isFreeUser;
    }

    public void setIsFreeUser(boolean isFreeUser) {
        this.isFreeUser = isFreeUser;
    }

    public boolean getShow_in_market() {
        return show_in_market;
    }

    public void setShow_in_market(boolean show_in_market) {
        this.show_in_market = show_in_market;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public double getCommentRating() {
        return commentRating;
    }

    public void setCommentRating(double commentRating) {
        this.commentRating = commentRating;
    }
}
