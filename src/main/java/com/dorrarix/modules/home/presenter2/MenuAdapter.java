/*
 * Supplies home menu entries to an Android list widget from three parallel lists of category ids,
 * icons and titles that one position indexes together. getCount fills them from the current user's
 * feature flags, getView draws an entry and enlarges the selected one, and getCategoryId maps a
 * position back to its category.
 */
package com.dorrarix.modules.home.presenter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrarix.AppMain;
import com.dorrarix.R;
import com.dorrarix.sdk.bean.UserInfo;

import java.util.ArrayList;

public class MenuAdapter extends BaseAdapter {
    /**
     * Entries at the same index in these three lists describe one menu entry, so they must always
     * be appended together.
     */
    private ArrayList<Integer> categoryIds = new ArrayList<>();
    private ArrayList<Integer> iconIds = new ArrayList<>();
    private ArrayList<Integer> titleIds = new ArrayList<>();

    Context context;
    /**
     * Starts at 0, so the first entry is drawn enlarged until another position is selected.
     */
    private int selectedPosition;

    public MenuAdapter(Context context) {
        this.context = context;
    }


    @Override
    public int getCount() {

        // The menu entries are built once, on first use.
        if (categoryIds.isEmpty()) {
            UserInfo userInfo = AppMain.getInstance().getUserInfo();
            if(userInfo == null) return 0;

            if (userInfo.isOrderedEnabled()) {
                iconIds.add(R.drawable.myordered_logo);
                categoryIds.add(769);
                titleIds.add(R.string.Ordered);
            } else {
                if (userInfo.isOrderSetEnabled()) {
                    iconIds.add(R.drawable.myordered_logo);
                    categoryIds.add(770);
                    titleIds.add(R.string.Ordered);
                }
            }

            if (userInfo.isFreeEnabled()) {
                iconIds.add(R.drawable.freecontent_logo);
                categoryIds.add(771);
                titleIds.add(R.string.Free);
            }

            if (userInfo.isDiyEnabled()) {
                iconIds.add(R.drawable.diy_logo);
                categoryIds.add(774);
                titleIds.add(R.string.DIY);
            }

            iconIds.add(R.drawable.favorite_logo);
            categoryIds.add(773);
            titleIds.add(R.string.Favorites);

            if (userInfo.isDiyVideoEnabled()) {
                iconIds.add(R.drawable.movie_logo);
                categoryIds.add(776);
                titleIds.add(R.string.diy_video);
            }

            if (userInfo.isAppStoreEnabled()) {
                iconIds.add(R.drawable.store_logo);
                categoryIds.add(777);
                titleIds.add(R.string.app_store);
            }

            iconIds.add(R.drawable.premium_logo);
            categoryIds.add(772);
            titleIds.add(R.string.Premium);
        }

        return categoryIds.size();
    }

    public int getCategoryId(int position) {
        // The position must be below getCount; the lists stay empty until getCount has run.
        return categoryIds.get(position);
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    public void setSelectedPosition(int position) {
        // Redraws only when the selection actually changes.
        if (selectedPosition != position) {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = LayoutInflater.from(AppMain.getInstance()).inflate(R.layout.main_menu_item, null);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.imageview);
        TextView textView = (TextView) convertView.findViewById(R.id.name_text);

        // Relies on getCount having filled the lists before any view is requested.
        imageView.setImageResource(iconIds.get(i));
        textView.setText(titleIds.get(i));
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        // Keep the inflated image size so every redraw starts from it.
        if (imageView.getTag() == null) {
            imageView.setTag(new int[]{lp.width, lp.height});
        }
        int[] baseSize = (int[]) imageView.getTag();
        lp.width = baseSize[0];
        lp.height = baseSize[1];

        if(selectedPosition == i) {
            ScaleAnimation scaleAnimation = new ScaleAnimation(1,1.1f,1,1.1f, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
            scaleAnimation.setDuration(500);

            // The selected icon is laid out 5% larger than the stored base size, e.g. 100x100
            // becomes 105x105, while the animation scales it from 1.0 to 1.1 about its centre over
            // 500 ms. Negative size constants survive the cast: (int)(-2 * 1.05) is -2.
            lp.height = (int)(lp.height * 1.05);
            lp.width = (int)(lp.width * 1.05);
            imageView.startAnimation(scaleAnimation);
            imageView.setLayoutParams(lp);
        } else {
            imageView.setLayoutParams(lp);
        }
        return convertView;

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
