/*
 * Backs an expandable list of channel categories: groups are ChannelItem categories and each
 * group's children are plain name strings, with both replaced together by setData. Row views show
 * a localized label by reading a static int field of R.string through reflection, falling back to
 * the raw name when no such field exists. A single child position can be highlighted red through
 * setSelectedChild. getChildItem turns a child name back into a ChannelItem that carries its
 * group's category details.
 */
package com.cloud.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.cloud.global.DorraRixApplication;
import com.cloud.model.ChannelData;
import com.cloud.model.ChannelItem;
import com.cloud.tv.R;
import com.cloud.util.KeyUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;

public final class ChannelListAdapter2 extends BaseExpandableListAdapter {
    /**
     * Starts as an empty list so getGroupCount returns 0 before any data is set.
     */
    private ArrayList<ChannelItem> groups = new ArrayList<ChannelItem>();
    private ArrayList<ArrayList<String>> children;
    /**
     * -1 highlights nothing, because child positions start at 0.
     */
    private int selectedChild = -1;

    /**
     * Builds a new item on each call; children.get(i) must line up with groups.get(i), since the
     * category and category type are copied from the group at the same index.
     */
    public final ChannelItem getChildItem(int groupPosition, int childPosition) {
        ChannelItem item = new ChannelItem(this.children.get(groupPosition).get(childPosition));
        item.setCategory(this.groups.get(groupPosition).getCategory());
        item.setCategoryType(this.groups.get(groupPosition).getCategoryType());
        return item;
    }

    public final ChannelItem getFirstGroup() {
        // Needs at least one group, because get(0) on an empty ArrayList throws.
        return this.groups.get(0);
    }

    public final void setSelectedChild(int selectedChild) {
        this.selectedChild = selectedChild;
        // Redraws the visible rows so the highlight moves to the new position.
        notifyDataSetChanged();
    }

    public final void setData(ChannelData data) {
        this.groups = data.getGroups();
        this.children = data.getChildren();
        notifyDataSetChanged();
    }

    public final Object getChild(int groupPosition, int childPosition) {
        return this.children.get(groupPosition).get(childPosition);
    }

    public final long getChildId(int groupPosition, int childPosition) {
        // Every id is 0; this works because hasStableIds returns false, so the list does not rely
        // on ids.
        return 0;
    }

    public final int getChildrenCount(int groupPosition) {
        int i;
        // A null child list counts as a group with no children.
        if (this.children.get(groupPosition) == null)
            i = 0;
        else
            i = this.children.get(groupPosition).size();

        return i;
    }

    public final Object getGroup(int groupPosition) {
        return this.groups.get(groupPosition);
    }

    public final int getGroupCount() {
        int i;
        if (this.groups.isEmpty())
            i = 0;
        else
            i = this.groups.size();

        return i;
    }

    public final long getGroupId(int groupPosition) {
        return 0;
    }

    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
        // Reuses a recycled view when given one; the cast below assumes the inflated root is a
        // TextView.
        if (convertView == null)
            convertView = LayoutInflater.from(DorraRixApplication.getInstance()).inflate(
                    R.layout.category_item, null);
        TextView category = (TextView) convertView;
        String key = this.groups.get(groupPosition).getName();
        // On a lookup miss, the converted key, not the original name, is shown.
        key = KeyUtils.toResourceKey(key);
        try {
            // R.string fields are static, so getInt is passed null; for example, a key "News"
            // resolves only if R.string has a field named News.
            int resId = R.string.class.getDeclaredField(key).getInt(null);
            category.setText(resId);
        } catch (IllegalArgumentException e) {
            e.toString();
        } catch (IllegalAccessException e) {
            e.toString();
        } catch (NoSuchFieldException e) {
            category.setText(key);
        }
        return category;
    }

    public final boolean hasStableIds() {
        return false;
    }

    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        View channelItem;
        if (convertView == null) {
            channelItem = LayoutInflater.from(DorraRixApplication.getInstance()).inflate(R.layout.channel_item,
                    null);
        } else {
            channelItem = convertView;
        }
        TextView channelText = (TextView) channelItem;
        String key = children.get(groupPosition).get(childPosition);
        try {
            // names containing spaces are stored with underscores in the string resources
            String fieldName = key;
            // Child names use this fixed mapping instead of KeyUtils; for example, "Hong Kong"
            // becomes "Hong_Kong", while any other name with a space finds no field and is shown
            // as is.
            if (key.equals("Music and Fashion")) {
                fieldName = "Music_and_Fashion";
            } else if (key.equals("United States")) {
                fieldName = "United_States";
            } else if (key.equals("Hong Kong")) {
                fieldName = "Hong_Kong";
            } else if (key.equals("United Kingdom")) {
                fieldName = "United_Kingdom";
            }
            Field field = R.string.class.getDeclaredField(fieldName);
            int resId = field.getInt(null);
            channelText.setText(resId);
        } catch (IllegalArgumentException e) {
            e.toString();
        } catch (IllegalAccessException e) {
            e.toString();
        } catch (NoSuchFieldException e) {
            // Falls back to the original child name.
            channelText.setText(key);
        }
        // The else branch is needed because a recycled view would otherwise keep the red
        // background from an earlier row.
        if (selectedChild == childPosition) {
            channelText.setBackgroundColor(Color.RED);
        } else {
            channelText.setBackgroundColor(Color.TRANSPARENT);
        }
        return channelItem;
    }
}
