package com.elnerio.android.lib.payment2;

/**
 * A row of the payment type list: its icon, its name, and its type, which is the number of the
 * screen that the row opens.
 */
public final class IconItem {
    private final int iconRes;
    private final String name;
    private final int type;

    public IconItem(int iconRes, String name, int type) {
        this.iconRes = iconRes;
        this.name = name;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public int getId() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return name;
    }

    public int getIconRes() {
        return iconRes;
    }
}
