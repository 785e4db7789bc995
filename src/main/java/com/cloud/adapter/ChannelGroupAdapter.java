/*
 * Feeds an expandable list whose group headers come from Item objects and whose child rows are
 * plain strings. setData supplies both lists, and they are read as parallel: the inner list at
 * index i belongs to group i. Header text is first looked up as a string resource named after the
 * label, and the label itself is shown when no such resource exists. A single selected child
 * position, set through setSelectedChild, paints matching rows red. getItemInfo turns a child back
 * into an Item carrying its group's status and priority, and it needs setData to have run first.
 */
package com.cloud.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.cloud.global.DorraRixApplication;
import com.cloud.model.Item;
import com.cloud.model.ItemList;
import com.cloud.tv.R;
import com.cloud.util.StringUtils2;
import com.dorrarix.sdk.utils.Logger;

import java.util.ArrayList;

public final class ChannelGroupAdapter extends BaseExpandableListAdapter {

    /**
     * One inner list of child strings per group, at the same index as groups; it stays null until
     * setData is called.
     */
    private ArrayList<ArrayList<String>> childItems;
    private ArrayList<Item> groups = new ArrayList<>();
    /**
     * -1 highlights nothing, since child positions start at 0.
     */
    private int selectedChild = -1;
    
    public ChannelGroupAdapter() {
    	
    }

    /**
     * Builds a fresh Item from the child's text and copies the parent group's status and priority
     * onto it; with no child lists at all it returns a placeholder Item named "Other".
     */
    public Item getItemInfo(int groupPosition, int childPosition){

    	Item childItem = null;
    	if(childItems.size() > 0){
    		childItem = new Item(childItems.get(groupPosition).get(childPosition));
    		childItem.setStatus(groups.get(groupPosition).getStatus());
    		childItem.setPriority(groups.get(groupPosition).getPriority());
    	}else{
    		childItem = new Item("Other");
    	}
    	
    	return childItem;

    }

    /**
     * Assumes at least one group has been loaded.
     */
    public Item getFirstGroup() {
        return groups.get(0);
    }

    /**
     * Stores the highlighted child position and redraws so getChildView repaints backgrounds.
     */
    public void setSelectedChild(int index) {
        selectedChild = index;
        this.notifyDataSetChanged();
    }

    /**
     * Replaces both lists from the same ItemList so group and child indexes stay aligned.
     */
    public void setData(ItemList info) {
        groups = info.getItems();
        childItems = info.getGroups();
        this.notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childItems.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Every child shares id 0; hasStableIds returns false, so the list does not rely on ids.
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TextView textView;
        // Reuses a recycled row when the list offers one, inflating list_item only for new rows.
        if(convertView == null){
        	textView = (TextView) LayoutInflater.from(
			DorraRixApplication.getInstance()).inflate(
			R.layout.list_item, null);
        }else{
        	textView = (TextView) convertView;
        }
        String childValue = childItems.get(groupPosition).get(childPosition);
        try {
        	textView.setText(childValue);
		} catch (IllegalArgumentException e) {
			Logger.e(e.toString());
		}
        
        // Only the child position is compared, not the group, so the same position is highlighted
        // in whichever group is expanded.
        if (selectedChild == childPosition) {
            textView.setBackgroundColor(Color.RED);
        } else {
            textView.setBackgroundColor(Color.TRANSPARENT);
        }
        
        return textView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int count = 0;
        try {
            // A missing inner list, or a group position past the end of childItems, counts as zero
            // children instead of throwing.
            count = childItems.get(groupPosition) == null ? 0 : childItems.get(groupPosition).size();
        } catch (Exception e) {
            count = 0;
        }
        return count;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.isEmpty() ? 0 : groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
    	
    	TextView groupText;
    	if(convertView == null){
    		groupText = (TextView) LayoutInflater.from(
			DorraRixApplication.getInstance()).inflate(
			R.layout.list_top_item, null);
    	}else{
    		groupText = (TextView) convertView;
    	}
        
        // Converts the group label with StringUtils2.toDisplayText; the result is also the
        // resource name tried below.
        String name = StringUtils2.toDisplayText(groups.get(groupPosition > groups.size() ? groups.size() : groupPosition).getLabel());
        try {
			// Reflection finds an R.string field with that exact name and reads its static int,
			// which is the resource id passed to setText.
			groupText.setText(R.string.class.getDeclaredField(name).getInt(null));
		} catch (IllegalArgumentException e) {
			Logger.e(e.toString());
		} catch (IllegalAccessException e) {
			Logger.e(e.toString());
		} catch (NoSuchFieldException e) {
			// No resource of that name exists, so the converted label is shown as is.
			groupText.setText(name);
		}
        
        return groupText;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
