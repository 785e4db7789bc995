package com.dorrarix.sdk.bean;

import java.util.ArrayList;

/**
 * A video on demand: who plays in it and made it, when, where and of what kind, what it tells, and
 * the web pages (its sources) where it plays, sourceUrl the one chosen.
 */
public class VideoDetailBean {
    private String actors;
    private String directors;
    private String year;
    private String area;
    private String category;
    private String description;
    private String sourceUrl;
    private ArrayList<String> sources = new ArrayList<String>();

    public String getActors() {
        return actors;
    }

    public String getDirectors() {
        return directors;
    }

    public String getYear() {
        return year;
    }

    public String getArea() {
        return area;
    }

    public String getCategory() {
        return category;
    }

    public String getDescription() {
        return description;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public ArrayList<String> getSources() {
        return sources;
    }
}
