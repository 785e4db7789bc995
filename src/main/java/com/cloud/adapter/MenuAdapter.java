/*
 * Builds the main menu lazily on the first getCount call. Three static parallel lists hold each
 * entry's type code, icon and label, and the codes are the types ChannelListAdapter.loadChannels
 * switches on. The entries depend on account flags and channel counts read from the database once,
 * when the class loads, and on the app config's show flags. Because the lists are static and
 * filled only while empty, every instance shares one menu that is built once per process. The
 * selected entry's icon is enlarged and animated.
 */
package com.cloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloud.global.DorraRixApplication;
import com.cloud.tv.R;
import com.dorrarix.sdk.bean.AppConfigBean;

import java.util.ArrayList;
import java.util.List;

/**
 * File Name : MenuAdapter.java
 */
public final class MenuAdapter extends BaseAdapter {

    /**
     * Static, so these database reads run once when the class is first loaded; the application
     * instance and its database must already be available then.
     */
    private static boolean hasSubscription = DorraRixApplication.getInstance()
            .getDatabase().isAllFree();
    private static int orderedLimit = DorraRixApplication.getInstance()
            .getDatabase().countPaidChannels();
    private static int freeLimit = DorraRixApplication.getInstance()
            .getDatabase().countFreeChannels();

    private int selectedIndex;
    Context context;

    /**
     * Index i across menuTypes, menuIcons and menuLabels describes one menu entry.
     */
    private static List<Integer> menuTypes = new ArrayList<>();
    private static List<Integer> menuIcons = new ArrayList<>();
    private static List<Integer> menuLabels = new ArrayList<>();

    public MenuAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {

        // Menu entries are built once, from the account flags and the app config
        if (menuTypes.isEmpty()) {
            final AppConfigBean appConfig = DorraRixApplication.getInstance()
                    .getAppConfig();

            // At most one of free trial or ordered is added. With isAllFree true it is free trial,
            // otherwise ordered, and neither is added when there are no paid channels.
            if (hasSubscription && orderedLimit > 0) {
                menuIcons.add(R.drawable.freetrial_logo);
                menuTypes.add(770);
                menuLabels.add(R.string.Free_trial);
            } else if (!hasSubscription && orderedLimit > 0) {
                menuIcons.add(R.drawable.myordered_logo);
                menuTypes.add(769);
                menuLabels.add(R.string.Ordered);
            }

            // Example: isAllFree true with 5 paid channels, showFree with 3 free channels and
            // showMarket off gives the types [770, 771, 773], so the count is 3.
            if (appConfig.isShowFree() && freeLimit > 0) {
                menuIcons.add(R.drawable.freecontent_logo);
                menuTypes.add(771);
                menuLabels.add(R.string.Free);
            }

            // Favorites is always added, so the menu has at least one entry.
            menuIcons.add(R.drawable.favorite_logo);
            menuTypes.add(773);
            menuLabels.add(R.string.Favorites);

            if (appConfig.isShowMarket()) {
                menuIcons.add(R.drawable.premium_logo);
                menuTypes.add(772);
                menuLabels.add(R.string.Premium);
            }
        }
        return menuTypes.size();
    }

    /**
     * Static lookup into the shared list; getCount must have run first or the list is still empty.
     */
    public static int getMenuType(int position) {
        return menuTypes.get(position);
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setSelectedIndex(int index) {
        // Skips the redraw when the same entry is selected again.
        if (selectedIndex != index) {
            selectedIndex = index;
            this.notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new view on every call instead of reusing convertView, so the enlargement
        // below never builds up over repeated draws.
        View view = LayoutInflater.from(this.context).inflate(
                R.layout.main_menu_item, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
        TextView menuItemTitle = (TextView) view
                .findViewById(R.id.name_text);
        imageView.setImageResource(menuIcons.get(position));
        menuItemTitle.setText(menuLabels.get(position));
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();

        if (selectedIndex == position) {
            // Scales from 1.0 to 1.1 around the icon's centre over 500 ms, and the layout size
            // also grows 5%, so 100 px becomes 105.
            ScaleAnimation sa = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            sa.setDuration(500);
            layoutParams.height = (int) (layoutParams.height * 1.05);
            layoutParams.width = (int) (layoutParams.width * 1.05);
            imageView.startAnimation(sa);
            imageView.setLayoutParams(layoutParams);
        }

        return view;
    }

}
