/*
 * Handles a click on a submenu entry. It clears the grid highlight, marks the child as selected in
 * the adapter, and shows the package status bar for priority 1 items or the counter otherwise. It
 * then asks PostFragment to list that item's channels. panelState 2 lets collapseExpanded close
 * the group later, and returning true consumes the click.
 */
package com.cloud.fragment;

import android.view.View;
import android.widget.ExpandableListView;

import com.cloud.model.Item;

final class TopListChildClickListener implements ExpandableListView.OnChildClickListener {
	final TopListFragment fragment;

	TopListChildClickListener(TopListFragment topListFragment) {
		fragment = topListFragment;
	}

	@Override
	public final boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
		fragment.panelState = 2;
		fragment.getPostFragment().clearSelectionImage();
		fragment.adapter.setSelectedChild(childPosition);
		Item item = fragment.adapter.getItemInfo(groupPosition, childPosition);
		if (item.getPriority() != 1) {
			fragment.getPostFragment().statusLayout.setVisibility(View.GONE);
			fragment.getPostFragment().statusText.setVisibility(View.VISIBLE);
		} else {
			fragment.getPostFragment().statusLayout.setVisibility(View.VISIBLE);
			fragment.getPostFragment().statusText.setVisibility(View.GONE);
		}
		int counts = fragment.adapter.getChildrenCount(groupPosition);
		// The counter first shows the child's place in its group, e.g. "2 / 5". showCategory then
		// overwrites it with "1 / n" when the new list is non-empty.
		fragment.getPostFragment().updateCounter(childPosition, counts);
		fragment.getPostFragment().showCategory(item);
		return true;
	}

}
