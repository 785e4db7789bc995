/*
 * Shows channel groups and their child channel names in a two-level expandable list, and turns a
 * chosen child into a ChannelEvent that carries its group's id and type. setData replaces both
 * lists at once, and `childNames` is read by group index alongside `groups`. Child and group
 * labels use a string resource whose field name matches the item name, found by reflection. If no
 * such field exists, the raw name is shown. The highlighted child index is set from outside and
 * redraws the list.
 */
package com.cloud.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.cloud.global.DorraRixApplication;
import com.cloud.model.ChannelEvent;
import com.cloud.model.ChannelSectionList;
import com.cloud.tv.R;
import com.cloud.util.StringUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;

public final class GroupedChannelAdapter extends BaseExpandableListAdapter {
	private ArrayList<ChannelEvent> groups = new ArrayList<ChannelEvent>();
	/**
	 * One list of names per group, at the same index as the group in `groups`; null until setData
	 * is called.
	 */
	private ArrayList<ArrayList<String>> childNames;
	/**
	 * -1 means no child is highlighted.
	 */
	private int selectedChild = -1;

	/**
	 * Copies the group's id and type onto a new event built from the child's name, so callers get
	 * a channel without looking up the group themselves.
	 */
	public final ChannelEvent createChannel(int groupPosition, int childPosition) {
		ChannelEvent channel = new ChannelEvent(childNames.get(groupPosition)
				.get(childPosition));
		channel.setGroupId(groups.get(groupPosition).getGroupId());
		channel.setGroupType(groups.get(groupPosition).getGroupType());
		return channel;
	}

	/**
	 * Throws IndexOutOfBoundsException when no groups are loaded.
	 */
	public final ChannelEvent getFirstGroup() {
		return groups.get(0);
	}

	public final void setSelectedChild(int i) {
		selectedChild = i;
		notifyDataSetChanged();
	}

	/**
	 * Both lists come from the same section list, so group and child indexes stay aligned.
	 */
	public final void setData(ChannelSectionList data) {
		groups = data.getGroups();
		childNames = data.getChildNames();
		this.notifyDataSetChanged();
	}

	@Override
	public final Object getChild(int groupPosition, int childPosition) {
		return childNames.get(groupPosition).get(childPosition);
	}

	@Override
	public final long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public final View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		TextView tv;
		if (convertView == null) {
			tv = (TextView) LayoutInflater.from(
					DorraRixApplication.getInstance()).inflate(
					R.layout.list_item, null);
		} else {
			tv = (TextView) convertView;
		}

		// Names containing spaces can't be Java field names, so those four map to underscore
		// forms. Any other name is used as the field name as it is: "Hong Kong" reads
		// R.string.Hong_Kong, and its int value is passed to setText as a resource id.
		String tvName = childNames.get(groupPosition).get(childPosition);
		try {
			Field field;
			if (tvName.equals("Music and Fashion")) {
				field = R.string.class.getDeclaredField("Music_and_Fashion");
			} else if (tvName.equals("United States")) {
				field = R.string.class.getDeclaredField("United_States");
			} else if (tvName.equals("Hong Kong")) {
				field = R.string.class.getDeclaredField("Hong_Kong");
			} else if (tvName.equals("United Kingdom")) {
				field = R.string.class.getDeclaredField("United_Kingdom");
			} else {
				field = R.string.class.getDeclaredField(tvName);
			}

			tv.setText(field.getInt(null));
		} catch (IllegalArgumentException e) {
			e.toString();
		} catch (IllegalAccessException e) {
			e.toString();
		} catch (NoSuchFieldException e) {
			// No matching resource, so the name itself is shown.
			tv.setText(tvName);
		}
		// Only the child index is compared, not the group, so the same position is highlighted in
		// every expanded group.
		if (selectedChild == childPosition) {
			tv.setBackgroundColor(Color.RED);
		} else {
			tv.setBackgroundColor(Color.TRANSPARENT);
		}

		return tv;
	}

	@Override
	public final int getChildrenCount(int groupPosition) {
		try {
			// Returns 0 when the group has no name list or the index is out of range, since any
			// exception is mapped to 0.
			return childNames.get(groupPosition) == null ? 0
					: childNames.get(groupPosition).size();
		} catch (Exception ex) {
			return 0;
		}
	}

	@Override
	public final Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public final int getGroupCount() {
		return groups.isEmpty() ? 0 : groups.size();
	}

	@Override
	public final long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public final View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		TextView tv;

		if (convertView == null) {
			tv = (TextView) LayoutInflater.from(
					DorraRixApplication.getInstance()).inflate(
					R.layout.list_top_item, null);
		} else {
			tv = (TextView) convertView;
		}

		// The converted group name is both the resource field looked up and the fallback text.
		String strName = StringUtils.toDisplayText(groups.get(groupPosition).getGroupName());

		try {
			Field field = R.string.class.getDeclaredField(strName);
			tv.setText(field.getInt(null));
		} catch (IllegalArgumentException e) {
			e.toString();
		} catch (IllegalAccessException e) {
			e.toString();
		} catch (NoSuchFieldException e) {
			tv.setText(strName);
		}

		return tv;
	}

	@Override
	public final boolean hasStableIds() {
		return false;
	}

	@Override
	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
