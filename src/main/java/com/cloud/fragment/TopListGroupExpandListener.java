/*
 * Runs when a menu group opens: it records the group, selects its first child, collapses other
 * groups and loads channels into PostFragment. Priority 6 groups are shown through the group item
 * itself. Every other priority shows the group's first child, so the 1, 5 and default branches
 * behave alike.
 */
package com.cloud.fragment;

import android.widget.ExpandableListView;

import com.cloud.model.Item;

final class TopListGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
	final TopListFragment fragment;

	TopListGroupExpandListener(TopListFragment topListFragment) {
		fragment = topListFragment;
	}

	@Override
	public final void onGroupExpand(int groupPosition) {
		fragment.expandedGroup = groupPosition;
		Item group = (Item) fragment.adapter.getGroup(groupPosition);
		fragment.channelList.setSelectedChild(groupPosition, 0, true);
		fragment.adapter.setSelectedChild(0);
		// The condition tests the group just opened, so each other index is collapsed while that
		// group reads as expanded.
		for (int i = 0; i < fragment.adapter.getGroupCount(); i++) {
			if (groupPosition != i && fragment.channelList.isGroupExpanded(groupPosition)) {
				fragment.channelList.collapseGroup(i);
			}
		}
		switch (group.getPriority()) {
		case 1:
			fragment.getPostFragment().showCategory(fragment.adapter.getItemInfo(groupPosition, 0));
			break;
		case 5:
			fragment.getPostFragment().showCategory(fragment.adapter.getItemInfo(groupPosition, 0));
			break;
		case 6:
			fragment.getPostFragment().showCategory(group);
			break;
		default:
			fragment.getPostFragment().showCategory(fragment.adapter.getItemInfo(groupPosition, 0));
			break;
		}
	}
	
}
