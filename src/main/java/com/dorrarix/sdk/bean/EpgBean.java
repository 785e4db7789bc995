/*
 * A plain holder for one channel's guide of one day, filled through its setters and read through
 * the matching getters; it does no parsing of its own.
 */
package com.dorrarix.sdk.bean;

/**
 * One channel's programmes of one day, lines of "HH:mm##title".
 */
public class EpgBean {
    private String epgDate;
    private String epgName;
    /**
     * All of the day's programmes in one string, one line per programme, split apart by whoever
     * reads it.
     */
    private String epgContent;
    private int officalID;

    public String getEpgDate() {
        return epgDate;
    }

    public void setEpgDate(String epgDate) {
        this.epgDate = epgDate;
    }

    public String getEpgName() {
        return epgName;
    }

    public void setEpgName(String epgName) {
        this.epgName = epgName;
    }

    public String getEpgContent() {
        return epgContent;
    }

    public void setEpgContent(String epgContent) {
        this.epgContent = epgContent;
    }

    public int getOfficalID() {
        return officalID;
    }

    public void setOfficalID(int officalID) {
        this.officalID = officalID;
    }
}
