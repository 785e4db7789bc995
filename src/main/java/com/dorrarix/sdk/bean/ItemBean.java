package com.dorrarix.sdk.bean;

/**
 * One item of a list, a grid, a menu or a dialog: a channel, a setting's option, a file, a menu
 * entry. The fields are those that JsonBeans reads from a page's JSON and those that the screens
 * set.
 */
public class ItemBean {
    private int id;
    private String title;
    private int titleId;
    private String name;
    private String secondTitle;
    private String thirdTitle;
    private int type;
    private int category;
    private boolean selected;
    private String imgUrl;
    private String backgroundResId;
    private String backgroundUrl;
    private int backgroundType;
    private boolean defaultSelected;
    private boolean canSelected = true;
    private String actionData;
    private int actionType = -1;
    private int itemHeight = -1;
    private int itemWidth = -1;
    private int columnSize;
    private int rowSize;
    private int focusBackgroundId;
    private PageBean nextPage;
    private String thumbnail;
    private String path;
    private String size;
    private long lastModified;
    private String icon;
    private String background;
    private String actionArgs;
    private String typeName;
    private String packageName;
    private boolean enabled = true;
    private int style;

    public ItemBean() {
    }

    public ItemBean(String title, int id) {
        this.title = title;
        this.name = title;
        this.id = id;
    }

    /**
     * Marks the item as a button of a dialog (type 1), as the dialogs' own menus are.
     */
    public ItemBean asDialogItem() {
        type = 1;
        return this;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitleId() {
        return titleId;
    }

    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubTitle() {
        return secondTitle;
    }

    public void setSecondTitle(String secondTitle) {
        this.secondTitle = secondTitle;
    }

    public void setThirdTitle(String thirdTitle) {
        this.thirdTitle = thirdTitle;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getImageUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setBackgroundResId(String backgroundResId) {
        this.backgroundResId = backgroundResId;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public void setBackgroundType(int backgroundType) {
        this.backgroundType = backgroundType;
    }

    public void setDefaultSelected(boolean defaultSelected) {
        this.defaultSelected = defaultSelected;
    }

    public void setCanSelected(boolean canSelected) {
        this.canSelected = canSelected;
    }

    public void setActionData(String actionData) {
        this.actionData = actionData;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    /**
     * The columns of a grid that the item spans (its JSON columnSize).
     */
    public int getSpanSize() {
        return columnSize;
    }

    public void setColumnSize(int columnSize) {
        this.columnSize = columnSize;
    }

    public void setRowSize(int rowSize) {
        this.rowSize = rowSize;
    }

    /**
     * The look of the item's focus: its JSON focusBackgroundID, 0 for the default frame.
     */
    public int getFocusStyle() {
        return focusBackgroundId;
    }

    public void setFocusBackgroundId(int focusBackgroundId) {
        this.focusBackgroundId = focusBackgroundId;
    }

    public void setNextPage(PageBean nextPage) {
        this.nextPage = nextPage;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    /**
     * The page that the item opens (its JSON nextPage).
     */
    public PageBean getPage() {
        return nextPage;
    }

    public void setPage(PageBean page) {
        this.nextPage = page;
    }

    public int getActionType() {
        return actionType;
    }

    /**
     * The item's icon: a drawable's id, as decimal text.
     */
    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * The item's background: a drawable's id, as decimal text.
     */
    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    /**
     * The ActivityArgs of the item's action, as ActivityArgs.toString gives them.
     */
    public String getActionArgs() {
        return actionArgs;
    }

    public void setActionArgs(String actionArgs) {
        this.actionArgs = actionArgs;
    }

    /**
     * The kind of an app of the store ("local" for one that the device has).
     */
    public void setType(String typeName) {
        this.typeName = typeName;
    }

    public void setImage(String image) {
        this.imgUrl = image;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setStyle(int style) {
        this.style = style;
    }
}
