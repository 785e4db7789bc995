package com.dorrarix.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A page of the app as JsonBeans reads it: its title, what opens it and its background (0 the
 * default, 1 a drawable and 2 a colour named by backgroundResId, 3 an image at backgroundUrl).
 * The menus that the screens build set the same values under the names of their callers:
 * background mode and name, show header (the title), page type (the page's code).
 */
public class PageBean implements Parcelable {
    private int id;
    private String title;
    private String actionData;
    private int actionType = -1;
    private int pageType;
    private boolean showHeader;
    private int backgroundType;
    private String backgroundResId;
    private String backgroundUrl;
    private String args;
    private int layoutMode;
    private String itemBackground;
    private String icon;

    public PageBean() {
    }

    protected PageBean(Parcel in) {
        id = in.readInt();
        title = in.readString();
        actionData = in.readString();
        actionType = in.readInt();
        pageType = in.readInt();
        showHeader = in.readInt() != 0;
        backgroundType = in.readInt();
        backgroundResId = in.readString();
        backgroundUrl = in.readString();
        args = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(actionData);
        dest.writeInt(actionType);
        dest.writeInt(pageType);
        dest.writeInt(showHeader ? 1 : 0);
        dest.writeInt(backgroundType);
        dest.writeString(backgroundResId);
        dest.writeString(backgroundUrl);
        dest.writeString(args);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PageBean> CREATOR = new Creator<PageBean>() {
        @Override
        public PageBean createFromParcel(Parcel in) {
            return new PageBean(in);
        }

        @Override
        public PageBean[] newArray(int size) {
            return new PageBean[size];
        }
    };

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setActionData(String actionData) {
        this.actionData = actionData;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
    }

    public int getBackgroundType() {
        return backgroundType;
    }

    public void setBackgroundType(int backgroundType) {
        this.backgroundType = backgroundType;
    }

    /**
     * The name of the background's drawable or colour resource.
     */
    public String getBackgroundName() {
        return backgroundResId;
    }

    public void setBackgroundResId(String backgroundResId) {
        this.backgroundResId = backgroundResId;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The page's code: which screen it opens (PageNavigator).
     */
    public int getCode() {
        return pageType;
    }

    public int getType() {
        return actionType;
    }

    public boolean isShowTitle() {
        return showHeader;
    }

    public void setBackgroundMode(int backgroundMode) {
        this.backgroundType = backgroundMode;
    }

    public void setBackgroundName(String backgroundName) {
        this.backgroundResId = backgroundName;
    }

    /**
     * The ActivityArgs of the screen that the page opens, as ActivityArgs.toString gives them.
     */
    public String getArgs() {
        return args;
    }

    public void setArgs(String args) {
        this.args = args;
    }

    public void setLayoutMode(int layoutMode) {
        this.layoutMode = layoutMode;
    }

    public void setItemBackground(String itemBackground) {
        this.itemBackground = itemBackground;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
