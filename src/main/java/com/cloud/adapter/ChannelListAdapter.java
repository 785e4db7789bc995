/*
 * Shows the channels of one group at a time in a flat list, where a group is a country or
 * Favorites. loadChannels reads the channel list for a menu type from the database, sorts each
 * channel into a group and stores it in channelsByKey under (group + 1) * 10000 + its position,
 * counting rows per group in channelCounts. getCount, getView and getChannelAt then read only the
 * keys of the current groupIndex. setGroupIndex wraps around the group list, and getChannelIndex
 * maps a flat index across all groups back to a group and position. loadChannels also records
 * where the channel with the given id landed, in selectedPosition and groupIndex.
 */
package com.cloud.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cloud.global.DorraRixApplication;
import com.cloud.tv.R;
import com.cloud.util.StringUtils2;
import com.dorrarix.sdk.bean.ChannelBean;

import java.util.ArrayList;

/**
* File Name : ChannelListAdapter.java
*/
public final class ChannelListAdapter extends BaseAdapter {

	/**
	 * Group names in display order; a name's index plus one is the group number used in keys and
	 * channelCounts.
	 */
	private ArrayList<String> groupNames;
    private ArrayList<ChannelBean> channels = new ArrayList<>();
    
    /**
     * Menu type passed to loadChannels, with -1 meaning nothing loaded yet.
     */
    private int groupType = -1;		
    /**
     * Zero-based current group; getCount reads channelCounts[groupIndex + 1].
     */
    private int groupIndex = 0;		
    /**
     * -1 means the group count has not been computed yet.
     */
    private int cachedGroupSize = -1;
    /**
     * Row count per group, indexed by group number (index + 1); slot 0 holds channels whose
     * country is not in groupNames.
     */
    private int[] channelCounts = new int[100];
    // key = (group + 1) * 10000 + position inside the group
    private SparseArray<ChannelBean> channelsByKey = new SparseArray<>();
    /**
     * Position of the selected or last requested channel inside the current group.
     */
    private int selectedPosition = -1;
    
    private int channelId ;
    
    /**
     * Wraps out-of-range positions, then returns the channel at that row of the current group. For
     * example, with 12 rows, position 12 becomes 0 and -1 becomes 11.
     */
    public ChannelBean getChannelAt(int position){
    	if(position > getCount() - 1){
    		position = 0;
    	}else if(position < 0){
    		position = getCount() - 1;
    	}
    	
    	selectedPosition = position;
    	
    	int group = ((groupIndex + 1) * 10000) + position;

    	return channelsByKey.get(group);
    }
    
    /**
     * SparseArray keeps keys sorted, so position is a flat index over every group in order. Key
     * 20003 makes groupIndex 1 and returns 3, while -1 means the position is out of range.
     */
    public int getChannelIndex(int position){
    	
    	int index = -1;
    	
    	if(position >= 0 && position < channelsByKey.size()){
    		int key = channelsByKey.keyAt(position);
    		groupIndex = key / 10000 - 1;
    		index = key % 10000;
    		
    		// Keys below 10000, from channels with no listed country, would give group -1; they
    		// are put in the first group instead.
    		if(groupIndex < 0){
    			groupIndex = 0;
    		}
    		// The rows are now those of that group; a list showing them must be told.
    		notifyDataSetChanged();

    	}

    	return index;
    }

	@Override
	public int getCount() {
		// The count comes from the tally loadChannels built for this group.
		return channelCounts != null ? channelCounts[groupIndex + 1] : 0;
	}

	
	
	/**
	 * Caches the number of group names the first time it is needed; later calls return that cached
	 * value.
	 */
	private int computeGroupSize() {
	        if (cachedGroupSize == -1) {
	        	if(groupNames != null){
	        		cachedGroupSize = groupNames.size();
	        	}else{
	        		cachedGroupSize = 0;
	        	}
	        }
	        return cachedGroupSize;
	}

	public int getSelectedPosition(){
		return selectedPosition;
	}
	
	@Override
	public Object getItem(int position) {
		// Rows are fetched through getChannelAt rather than getItem.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	private final class ChannelViewHolder {
        TextView titleView;
    }
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		 ChannelViewHolder holder = null;

		 if (convertView == null) {
			 convertView = LayoutInflater.from(
						DorraRixApplication.getInstance()).inflate(
						R.layout.listview_item, null);

			holder = new ChannelViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_menuitem);

			convertView.setTag(holder);
        } else {
        	holder = (ChannelViewHolder)convertView.getTag();
        }
		 
		 
		 // Same key formula as loadChannels, so row position p of group g reads key (g + 1) *
		 // 10000 + p.
		 int key = ((groupIndex + 1) * 10000) + position;
		 ChannelBean itemBean = channelsByKey.get(key);
		 // indexOfKey gives the channel's rank across all loaded groups, shown as the row number.
		 // If group 0 holds 12 channels, the first row of group 1 (key 20000) shows 12.
		 int channelIndex = channelsByKey.indexOfKey(key);
		 holder.titleView.setText(String.format("%d  %s", channelIndex, StringUtils2.toDisplayText(itemBean.getName())));
		 return convertView;
	}

	
	
	public void loadChannels(int type, int id) {

		channelId = id;
		groupType = type;
		
		// The menu type picks the source list: favorites, paid channels for both ordered and free
		// trial, and free channels for anything else.
		if(groupType == 773){		// favorites
			channels = DorraRixApplication.getInstance().getDatabase().getFavoriteChannels();
		}else if(groupType == 769){		// ordered
			channels = DorraRixApplication.getInstance().getDatabase().getPaidChannels();
		}else if(groupType == 770){		// free trial
			channels = DorraRixApplication.getInstance().getDatabase().getPaidChannels();
		}else{
			channels = DorraRixApplication.getInstance().getDatabase().getFreeChannels();
		}
			
        // 771 is the type MenuAdapter labels Free, and it and the paid types use the matching
        // country list as group names.
        if (groupType != -1) {
            switch (groupType) {
            case 771:
                groupNames = DorraRixApplication.getInstance().getDatabase().getFreeCountries();
                break;
            case 769:
            	groupNames = DorraRixApplication.getInstance().getDatabase().getPaidCountries();
            	break;
            case 770:
            	groupNames = DorraRixApplication.getInstance().getDatabase().getPaidCountries();
            	break;
            }
            
            // Favorites mode has a single group, so every channel gets key 10000 plus a running
            // count restarted at 0.
            if(groupType == 773){
            	groupNames = new ArrayList<>();
                groupNames.add("Favorites");
                
                channelCounts[1] = 0;
                for (int i = 0; i < channels.size(); i++) {
                	ChannelBean itemBean = channels.get(i);
                	
                	if(itemBean.getChannelId() == channelId){
                		selectedPosition = channelCounts[1]; 
                	}
                	
                	int key = 10000 + channelCounts[1]++;
                    channelsByKey.put(key, itemBean);
                }
            }else{
        	
            for (int i = 0; i < channels.size(); i++) {
                ChannelBean itemBean = channels.get(i);
                // indexOf gives -1 for an unlisted country, which puts the channel in group 0 with
                // keys below 10000.
                int group = groupNames.indexOf(itemBean.getCountry()) + 1;
                
                // Remembers the row and group of the requested channel id so the list can open
                // there.
                if(itemBean.getChannelId() == channelId){
            		selectedPosition = channelCounts[group]; 
            		groupIndex = group - 1;
            	}
                
                int key = (group * 10000) + channelCounts[group]++;
                channelsByKey.put(key, itemBean);
            }
            
            // In the other modes the favorites are appended as an extra last group, so a favorite
            // channel is stored twice, under its country and under Favorites.
            ArrayList<ChannelBean> favorites = DorraRixApplication.getInstance().getDatabase().getFavoriteChannels();
            
            if (favorites.size() > 0) {
            	groupNames.add("Favorites");
                int group = groupNames.indexOf("Favorites") + 1;
                
                
                for (int i = 0; i < favorites.size(); i++) {
                	ChannelBean itemBean = favorites.get(i);
                	
                	if(itemBean.getChannelId() == channelId){
                		selectedPosition = channelCounts[group]; 
                		groupIndex = group - 1;
                	}
                	
                	int key = (group * 10000) + channelCounts[group]++;
                    channelsByKey.put(key, itemBean);
                }
            }
        }
         
        }

    }
	
	
    public int getGroupIndex() {
        return groupIndex;
    }

    public void setGroupIndex(int groupIndex) {

    	// Wraps around: -1 goes to the last group and the group count goes back to 0.
    	if (groupIndex < 0){
        	this.groupIndex = computeGroupSize() - 1;
        }else if (groupIndex >= computeGroupSize()){
        	this.groupIndex = 0;
        }else{
        	this.groupIndex = groupIndex;
        }
    	
    	
    	this.notifyDataSetChanged();
    }

    public String getGroupName() {
        // Returns an empty string when groupIndex is outside the name list.
        return groupIndex >= 0 && groupIndex < groupNames.size() ? groupNames.get(groupIndex) : "";
    }

    /**
     * The string resource named after the current group, such as a country, or 0 when there is
     * none and the plain name is to be shown.
     */
    public int getGroupNameResId() {
        try {
            return R.string.class.getDeclaredField(StringUtils2.toDisplayText(getGroupName())).getInt(null);
        } catch (Exception e) {
            return 0;
        }
    }

}
