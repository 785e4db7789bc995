/*
 * Left-hand menu built from the database for the activity's category, shown as an expandable list
 * whose first group opens with its first child selected. Separate listener classes handle group
 * expansion, child clicks, selection and the D-pad right key. They read and write panelState,
 * expandedGroup and the adapter, and pass the chosen item to the PostFragment in the same
 * activity.
 */
package com.cloud.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.cloud.activity.ChannelActivity;
import com.cloud.adapter.ChannelGroupAdapter;
import com.cloud.global.DorraRixApplication;
import com.cloud.tv.R;

public class TopListFragment extends Fragment {
	ExpandableListView channelList;
	private PostFragment postFragment;
	/**
	 * panelState 2 means a group is open and may be collapsed; 1 means it has been collapsed.
	 * expandedGroup is the group that collapseExpanded closes.
	 */
	int panelState = 1, expandedGroup = 0;
	private int categoryId;
	public ChannelGroupAdapter adapter = new ChannelGroupAdapter();
	private ExpandableListView.OnChildClickListener childClickListener = new TopListChildClickListener(this);
	private ExpandableListView.OnGroupExpandListener groupExpandListener = new TopListGroupExpandListener(this);
	private View.OnKeyListener keyListener = new TopListKeyListener(this);
	View.OnClickListener clickListener = new TopListClickListener(this);

	/**
	 * Looked up lazily by id in the activity's fragment manager and cached once found; stays null
	 * while no fragment with that id is attached.
	 */
	final PostFragment getPostFragment() {
		if (postFragment == null) {
			postFragment = (PostFragment) this.getActivity().getSupportFragmentManager().findFragmentById(R.id.post_fragment);
		}
		return postFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View position = inflater.inflate(R.layout.top_list, null);
		categoryId = ((ChannelActivity) getActivity()).category;
		channelList = (ExpandableListView) position.findViewById(R.id.top_list);
		// Right focus stays on the list itself; TopListKeyListener moves focus to the grid
		// instead.
		channelList.setNextFocusRightId(R.id.top_list);
		adapter.setData(DorraRixApplication.getInstance().getDatabase().buildMenu(categoryId));
		channelList.setAdapter(adapter);
		channelList.setGroupIndicator(null);
		channelList.setSelectedChild(0, 0, true);
		adapter.setSelectedChild(0);
		channelList.expandGroup(0);
		panelState = 2;
		channelList.setOnChildClickListener(childClickListener);
		channelList.setOnGroupExpandListener(groupExpandListener);
		channelList.setOnKeyListener(keyListener);
		channelList.setOnItemSelectedListener(new TopListItemSelectedListener(this));
		return position;
	}

	/**
	 * Returns true only when it collapsed the open group and hid the package status bar; otherwise
	 * it returns false.
	 */
	public final boolean collapseExpanded() {
		// category 773 never collapses its group
		if (categoryId == 773) {
			return false;
		}
		if (panelState == 2) {
			channelList.collapseGroup(expandedGroup);
			panelState = 1;
			getPostFragment().statusLayout.setVisibility(View.GONE);
			return true;
		} else {
			return false;
		}
	}

}
