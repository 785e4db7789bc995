/*
 * Builds the main menu entries from shared static lists and draws each one as an icon with a
 * title, enlarging the selected entry. The entries are worked out once, on the first getCount call
 * while the lists are empty, from database counts read when the class is first loaded and from the
 * package store's menu flags. The three lists are filled in the same order, so one position picks
 * an icon, a title and a type.
 */
package com.cloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloud.global.DorraRixApplication;
import com.cloud.model.AppConfig;
import com.cloud.tv.R;

import java.util.ArrayList;
import java.util.List;

public final class MainMenuAdapter extends BaseAdapter {
	/**
	 * Static, so these are read once per process when the class is initialized, not per adapter.
	 */
	private static boolean hasFreeTrial = DorraRixApplication.getInstance()
			.getDatabaseHelper().hasFreeTrial();
	private static int paidCount = DorraRixApplication.getInstance()
			.getDatabaseHelper().getPaidChannelCount();
	private static int freeCount = DorraRixApplication.getInstance()
			.getDatabaseHelper().getFreeChannelCount();
	/**
	 * Parallel lists shared by every instance; getMenuType depends on getCount having filled them.
	 */
	private static List<Integer> menuTypes = new ArrayList<Integer>();
	private static List<Integer> menuIcons = new ArrayList<Integer>();
	private static List<Integer> menuTitles = new ArrayList<Integer>();
	Context context;
	private int selectedPosition;

	public MainMenuAdapter(Context context) {
		this.context = context;
	}

	@Override
	public final int getCount() {
		if (menuTypes.isEmpty()) {
			AppConfig packageStore = DorraRixApplication.getInstance()
					.getPackageStore();

			// At most one of Free trial or Ordered is added, and only when paid channels exist.
			// For example, no free trial, 3 paid channels, a free-menu flag with 0 free channels,
			// and the premium flag give Ordered, Favorites, Premium: a count of 3.
			if (hasFreeTrial && paidCount > 0) {
				menuIcons.add(R.drawable.freetrial_logo);
				menuTypes.add(770);
				menuTitles.add(R.string.Free_trial);
			} else if (!hasFreeTrial && paidCount > 0) {
				menuIcons.add(R.drawable.myordered_logo);
				menuTypes.add(769);
				menuTitles.add(R.string.Ordered);
			}

			if (packageStore.showFreeMenu && freeCount > 0) {
				menuIcons.add(R.drawable.freecontent_logo);
				menuTypes.add(771);
				menuTitles.add(R.string.Free);
			}

			// Favorites is the only entry added in every case.
			menuIcons.add(R.drawable.favorite_logo);
			menuTypes.add(773);
			menuTitles.add(R.string.Favorites);

			if (packageStore.showPremiumMenu) {
				menuIcons.add(R.drawable.premium_logo);
				menuTypes.add(772);
				menuTitles.add(R.string.Premium);
			}
		}

		return menuTypes.size();
	}

	/**
	 * Returns the type code stored for the entry at that position.
	 */
	public static int getMenuType(int position) {
		return menuTypes.get(position);
	}

	@Override
	public final Object getItem(int position) {
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	/**
	 * Redraws only when the selection changes; the field starts at 0, so the first entry begins
	 * selected.
	 */
	public final void setSelected(int position) {
		if (selectedPosition != position) {
			selectedPosition = position;
			this.notifyDataSetChanged();
		}
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		convertView = LayoutInflater.from(context).inflate(
				R.layout.main_menu_item, null);
		ImageView imgView = (ImageView) convertView
				.findViewById(R.id.imageview);
		TextView textView = (TextView) convertView.findViewById(R.id.name_text);

		imgView.setImageResource(menuIcons.get(position));
		textView.setText(menuTitles.get(position));
		ViewGroup.LayoutParams params = imgView.getLayoutParams();

		// The selected icon's layout size is scaled by 1.05 (100 px becomes 105) and it runs a 1.0
		// to 1.1 scale animation about its centre for 500 ms.
		if (selectedPosition == position) {
			ScaleAnimation animationMax = new ScaleAnimation(1.0f, 1.1f, 1.0f,
					1.1f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			animationMax.setDuration(500);
			int imageWidth = params.height;
			params.height = (int) (imageWidth * 1.05);

			int imgaeHeight = params.width;
			params.width = (int) (imgaeHeight * 1.05);

			imgView.startAnimation(animationMax);
			imgView.setLayoutParams(params);
		}
		return convertView;
	}
}
