/*
 * Lists the schedule entries of one channel, one text row per entry. loadEpg passes the raw EPG
 * text to ProgramSchedule.getUpcomingTimes and shows the resulting list. A null entry in that list
 * is drawn as the no_epg string.
 */
package com.cloud.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cloud.global.DorraRixApplication;
import com.cloud.tv.R;
import com.cloud.util.ProgramSchedule;
import com.cloud.util.StringUtils2;

import java.util.ArrayList;

/**
* File Name : EpgAdapter.java
*/
public final class EpgAdapter extends BaseAdapter {

	private ArrayList<String> epgList;
	/**
	 * Raw EPG text kept from the last loadEpg call.
	 */
	private String epg;
	
	public EpgAdapter() {
	}

	@Override
	public int getCount() {
		// No rows until loadEpg has produced a list.
		return epgList != null ? epgList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		TextView epgView = null;
		
		// Reuses a recycled TextView when one is offered.
		if(convertView == null){
			epgView = (TextView)LayoutInflater.from(
					DorraRixApplication.getInstance()).inflate(
					R.layout.epg_list_item, null);
		}else{
			epgView = (TextView)convertView;
		}
		
		// A null entry shows the no_epg string in place of schedule text.
		if(epgList.get(position) == null){
			epgView.setText(R.string.no_epg);
		}else{
			epgView.setText(StringUtils2.toDisplayText(epgList.get(position)));
		}
		
		return epgView;
	}
	
	
	/**
	 * Replaces the whole list with the schedule for this channel (its EPG text) and redraws.
	 */
	public void loadEpg(String epg){
    	this.epg = epg;
    	epgList = ProgramSchedule.getUpcomingTimes(this.epg);
    	this.notifyDataSetChanged();
    }
}
