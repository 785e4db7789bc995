package com.dorrarix.common.helpers;

import com.dorrarix.AppMain;
import com.dorrarix.R;

public final class CategoryHelper {
    /**
     * The line over a category's channels, as the app's channel screen says it: 771 free, 770 free
     * trial, 772 market, 773 favourites, the others ordered.
     */
    public static String getFreeInfoText(int category) {
        switch (category) {
            case 771:
                return AppMain.getInstance().getString(R.string.channel_free_info);
            case 770:
                return AppMain.getInstance().getString(R.string.channel_freetrial_info);
            case 772:
                return AppMain.getInstance().getString(R.string.channel_market_info);
            case 773:
                return AppMain.getInstance().getString(R.string.channel_fav_info);
            default:
                return AppMain.getInstance().getString(R.string.channel_ordered_info);
        }
    }
}
