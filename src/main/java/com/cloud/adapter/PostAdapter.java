/*
 * Shows channels as a grid of poster cells, each with a logo image and a name. setChannels
 * replaces the list and redraws. getView sizes each image from the parent's current width for four
 * columns, loads the logo URL through Universal Image Loader and sets the channel name. getChannel
 * returns the channel behind a cell by its position.
 */
package com.cloud.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cloud.global.DorraRixApplication;
import com.cloud.tv.R;
import com.cloud.widget.LoadingImageView;
import com.dorrarix.sdk.bean.ChannelBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public final class PostAdapter extends BaseAdapter {

	/**
	 * Null until setChannels, so the grid shows no cells.
	 */
	ArrayList<ChannelBean> channels = null;
	AdapterView parentView = null;
	/**
	 * Fixed column count used to split the parent width.
	 */
	private int columns = 4;
	
	public PostAdapter(AdapterView parantView) {
		parentView = parantView;
	}
	
	public void setChannels(ArrayList<ChannelBean> channels){
		this.channels = channels;
		
		this.notifyDataSetChanged();
	}
	
	/**
	 * The index must be within the list last passed to setChannels.
	 */
	public ChannelBean getChannel(int index){
		return this.channels.get(index);
	}

	@Override
	public int getCount() {
		return channels == null ? 0 : channels.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	private final class PostViewHolder {
        LoadingImageView image;
        TextView title;
    }
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PostViewHolder holder = null;

		// Example: a 1280 px parent gives 1280 / 4 - 18 = 302 px per cell.
		int width = (parent.getWidth() / columns) - 18;
		
		if (convertView == null) {
			convertView = LayoutInflater.from(
					DorraRixApplication.getInstance()).inflate(
					R.layout.post_item, parent, false);

			// Creates a ViewHolder and store references to the two
			// children views
			holder = new PostViewHolder();
			holder.image = (LoadingImageView) convertView.findViewById(R.id.post_image);
			holder.title = (TextView) convertView.findViewById(R.id.name_text);
			convertView.setTag(holder);
        } else {
        	holder = (PostViewHolder)convertView.getTag();
        }

		// Set on every bind because the width follows the parent's current size; height is 0.62 of
		// the width, so 302 gives 187.
		holder.image.setLayoutParams(new LinearLayout.LayoutParams(width, (int)(width*0.62)));
		
		// Any exception while binding is dropped, and the view is returned with whatever image and
		// title it already had.
		try {
			String imageUrl = channels.get(position).getLogoUrl();
			ImageLoader.getInstance().displayImage(imageUrl, holder.image);
			
			holder.title.setText(channels.get(position).getName());
			holder.title.setVisibility(View.VISIBLE);
		} catch (Exception e) {
		}
		return convertView;
	}
}
