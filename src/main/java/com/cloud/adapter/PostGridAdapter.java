/*
 * Feeds a grid of channel posts, each shown as an image loaded from its URL with its name below.
 * Cells are reused through a ViewHolder kept in the view's tag. Each cell's image is sized from
 * the parent's width split across four columns.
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
import com.cloud.model.Channel;
import com.cloud.tv.R;
import com.cloud.widget.LoadingImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public final class PostGridAdapter extends BaseAdapter {
	/**
	 * Null until setPosts is called; getCount treats null as empty.
	 */
	ArrayList<Channel> posts = null;
	AdapterView parentView = null;
	private int columnCount = 4;

	public PostGridAdapter(AdapterView parent) {
		this.parentView = parent;
	}

	public final void setPosts(ArrayList<Channel> posts) {
		this.posts = posts;
		this.notifyDataSetChanged();
	}

	/**
	 * getItem returns null, so callers read channels through this method instead.
	 */
	public final Channel getPost(int position) {
		return posts.get(position);
	}

	@Override
	public final int getCount() {
		return (posts == null) ? 0 : posts.size();
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// One column's share of the width, minus an 18 px margin. For example, a 1280 px parent
		// gives 320 - 18 = 302 px.
		int size = (parent.getWidth() / columnCount) - 18;
		if (convertView == null) {
			convertView = LayoutInflater.from(
					DorraRixApplication.getInstance()).inflate(
					R.layout.post_item, parent, false);

			holder = new ViewHolder();
			holder.image = (LoadingImageView) convertView
					.findViewById(R.id.post_image);
			holder.title = (TextView) convertView.findViewById(R.id.name_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Height is 0.62 of the width: 302 px wide gives (int) 187.24 = 187 px tall.
		holder.image.setLayoutParams(new LinearLayout.LayoutParams(size,
				(int) (size * 0.62)));

		try {
			String imageUrl = posts.get(position).imageUrl;
			ImageLoader.getInstance().displayImage(imageUrl, holder.image);
			holder.title.setText(posts.get(position).name);
			holder.title.setVisibility(View.VISIBLE);
		} catch (Exception e) {
		}

		return convertView;
	}

	/**
	 * Caches the child views found once at inflation so reused cells skip findViewById.
	 */
	private final class ViewHolder {
		LoadingImageView image;
		TextView title;
	}
}
