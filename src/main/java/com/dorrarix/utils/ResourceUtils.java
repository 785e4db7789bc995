package com.dorrarix.utils;

import com.dorrarix.AppMain;

public final class ResourceUtils {
    public static int dpToPx(int dp) {
        return Math.round(dp * AppMain.getInstance().getResources().getDisplayMetrics().density);
    }

    /**
     * A size of the layer's layouts, which are made for a screen 1280 pixels wide, on this screen.
     */
    public static int scaleSize(int size) {
        return Math.round(size * AppMain.getInstance().getResources().getDisplayMetrics().widthPixels / 1280f);
    }

    /**
     * The id of the app's resource of that name: kind 1 a drawable, 2 a colour; -1 for none.
     */
    public static int getResourceId(String name, int kind) {
        int id = AppMain.getInstance().getResources().getIdentifier(name, kind == 2 ? "color" : "drawable", AppMain.getInstance().getPackageName());
        return id == 0 ? -1 : id;
    }
}
