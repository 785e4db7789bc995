/*
 * Holds the service provider's settings as plain fields. Each getter and setter reads or writes
 * its field with no check or conversion, so a value is whatever the last setter call stored. Until
 * a setter runs, strings stay null, booleans stay false and id stays 0.
 */
package com.dorrarix.sdk.bean;

/**
 * The service provider's settings that come with the meta.
 */
public class AppConfigBean {
    /**
     * The accessors of id are spelled getID and setID, unlike getId in ChannelBean, so callers
     * must use that spelling.
     */
    private int id;
    private String logo;
    private String productName;
    private String serviceName;
    private String language;
    private String webUrl;
    private String contact;
    private String description;
    private boolean entrust;
    /**
     * The payment settings are kept as plain strings, exactly as they were set. Any of them may be
     * null when nothing set it, so readers must check before use.
     */
    private String paypalAppId;
    private String paypalReceiverEmail;
    private String alipayPartner;
    private String alipayRsaKey;
    /**
     * These are display switches that default to false. A reader that tests them sees every switch
     * as off until a setter has run.
     */
    private boolean showDIY;
    private boolean showFree;
    private boolean showMarket;

    public int getID() {
        return id;
    }

    public void setID(int id) {
        this.id = id;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Every boolean uses the is prefix for its getter and the set prefix for its setter, with the
     * field name's capitals kept, as in isShowDIY and setShowDIY.
     */
    public boolean isEntrust() {
        return entrust;
    }

    public void setEntrust(boolean entrust) {
        this.entrust = entrust;
    }

    public String getPaypalAppId() {
        return paypalAppId;
    }

    public void setPaypalAppId(String paypalAppId) {
        this.paypalAppId = paypalAppId;
    }

    public String getPaypalReceiverEmail() {
        return paypalReceiverEmail;
    }

    public void setPaypalReceiverEmail(String paypalReceiverEmail) {
        this.paypalReceiverEmail = paypalReceiverEmail;
    }

    public String getAlipayPartner() {
        return alipayPartner;
    }

    public void setAlipayPartner(String alipayPartner) {
        this.alipayPartner = alipayPartner;
    }

    public String getAlipayRsaKey() {
        return alipayRsaKey;
    }

    public void setAlipayRsaKey(String alipayRsaKey) {
        this.alipayRsaKey = alipayRsaKey;
    }

    public boolean isShowDIY() {
        return showDIY;
    }

    public void setShowDIY(boolean showDIY) {
        this.showDIY = showDIY;
    }

    public boolean isShowFree() {
        return showFree;
    }

    public void setShowFree(boolean showFree) {
        this.showFree = showFree;
    }

    public boolean isShowMarket() {
        return showMarket;
    }

    public void setShowMarket(boolean showMarket) {
        this.showMarket = showMarket;
    }
}
