/*
 * Holds a page block's settings as plain fields: JsonBeans or a screen fills them through the
 * setters, and callers read them back through getters, some under other names (getTemplate returns
 * items, isFocusEnabled clickable, isFocusAnimate scaleOnFocus). Four fields are constants fixed
 * in their declarations. Setters store what they get without checks or copies, so a list or array
 * handed in stays shared with the caller.
 */
package com.dorrarix.sdk.bean;

import java.util.ArrayList;

/**
 * One block of a page: a row or grid of items under a title, with its geometry and its look, as
 * JsonBeans reads it from a page's JSON and the screens build it.
 */
public class LayoutBean {
    /**
     * Set and read as a raw number; nothing here names or checks its values.
     */
    private int type;
    private String name;
    /**
     * Null until setItems runs; getItems and getTemplate hand out this same list, so a change
     * through one shows through the other.
     */
    private ArrayList<ItemBean> items;
    private int width;
    private int height;
    private int columns;
    private int rows;
    /**
     * Kept as given by setIndex; nothing checks it against the size of items.
     */
    private int index = -1;
    /**
     * Margins, spacing, gaps and offsets are stored as plain numbers; no unit is set or converted
     * here.
     */
    private int marginLeft;
    private int marginTop;
    private int marginRight;
    private int spacing;
    private int padding;
    private int offsetX;
    private int offsetY;
    private int gap;
    private int itemSpacing;
    private int cornerRadius;
    /**
     * Stored as the caller's array, not a copy, so later changes to that array show here.
     */
    private float[] weights;
    private String backgroundColor;
    /**
     * Like every flag here except showTitle, it starts false until its setter runs.
     */
    private boolean autoPlay;
    private boolean selectable;
    private boolean scrollable;
    private boolean looping;
    /**
     * True by default, so a block shows its title unless setShowTitle(false) is called.
     */
    private boolean showTitle = true;
    /**
     * Returned as is by isFocusEnabled, so one flag serves both names.
     */
    private boolean clickable;
    /**
     * Returned as is by isFocusAnimate.
     */
    private boolean scaleOnFocus;
    /**
     * These four are final with fixed values and have no setters, so their getters always return 0
     * or -1 no matter what else is set.
     */
    private final int cardType = 0;
    private final int pinnedPosition = -1;
    private final int anchorPosition = -1;
    private final int maxItemCount = -1;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<ItemBean> getItems() {
        return items;
    }

    public void setItems(ArrayList<ItemBean> items) {
        this.items = items;
    }

    /**
     * The items that an adapter of this block starts with.
     */
    public ArrayList<ItemBean> getTemplate() {
        return items;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getColumns() {
        return columns;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    /**
     * The position of the item that is selected at first, -1 for none.
     */
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setMarginLeft(int marginLeft) {
        this.marginLeft = marginLeft;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }

    public void setMarginRight(int marginRight) {
        this.marginRight = marginRight;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public void setGap(int gap) {
        this.gap = gap;
    }

    public void setItemSpacing(int itemSpacing) {
        this.itemSpacing = itemSpacing;
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void setWeights(float[] weights) {
        this.weights = weights;
    }

    /**
     * The block's background colour as "#rrggbb", null for none.
     */
    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    /**
     * A clickable block's items take the focus.
     */
    public boolean isFocusEnabled() {
        return clickable;
    }

    public void setScaleOnFocus(boolean scaleOnFocus) {
        this.scaleOnFocus = scaleOnFocus;
    }

    /**
     * Its items grow when they take the focus.
     */
    public boolean isFocusAnimate() {
        return scaleOnFocus;
    }

    public int getCardType() {
        return cardType;
    }

    public int getPinnedPosition() {
        return pinnedPosition;
    }

    public int getAnchorPosition() {
        return anchorPosition;
    }

    public int getMaxItemCount() {
        return maxItemCount;
    }

    /**
     * The store's page keeps its cards' size and the grid's place under these names.
     */
    public int getHeight() {
        return height;
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public int getMarginRight() {
        return marginRight;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public boolean isSelectable() {
        return selectable;
    }
}
