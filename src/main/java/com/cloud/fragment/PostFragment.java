/*
 * Shows the channels of one menu entry in a grid and starts playback when a channel is picked.
 * TopListFragment's listeners call showCategory, which fills the adapter either from a package
 * (package mode, with rating and expiry in the status bar) or from a category, language, country
 * or package-name query. In normal mode a grid click asks the core SDK for a stream through
 * streamLoader, which answers in onLoaded, and streamPending gates these requests. Delayed UI work
 * from the listener classes all goes through the one main-looper handler here.
 */
package com.cloud.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cloud.activity.ChannelActivity;
import com.cloud.adapter.PostAdapter;
import com.cloud.api.ChannelStreamLoader;
import com.cloud.db.DbHelper;
import com.cloud.global.DorraRixApplication;
import com.cloud.model.Item;
import com.cloud.tv.R;
import com.cloud.util.PlayerLauncher;
import com.cloud.widget.LoadingImageView;
import com.dorrarix.sdk.bean.ChannelBean;
import com.dorrarix.sdk.bean.ChannelStreamBean;
import com.dorrarix.sdk.bean.PackageBean;
import com.dorrarix.sdk.utils.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

import java.util.ArrayList;

public class PostFragment extends Fragment implements ChannelStreamLoader.ChannelStreamListener2 {
	public GridView postGrid;
	public PostAdapter adapter = null;
	public TextView statusText;
	/**
	 * Grid cell whose post_image is currently marked as loading. It changes only when the
	 * selection listeners set it, so it can still point at an earlier cell.
	 */
	View selectedView = null;
	/**
	 * isPackageMode, set by showCategory, decides whether a grid click opens the order screen or
	 * requests a stream. streamPending is true while a new stream request may be sent.
	 */
	boolean isPackageMode = false, streamPending = false;
	private Button orderButton, chatButton, reviewButton;
	private TextView packageNameText, descriptionText;
	private RatingBar ratingBar;
	private int currentCategory;
	private double price;
	int packageId;
	private String packageName;
	public TextView freeInfoText;
	public TextView expirationText;
	private TextView totalChannelsText;
	ChannelStreamLoader streamLoader;
	private View.OnClickListener orderClickListener = new OrderClickListener(this);
	private View.OnClickListener chatClickListener = new ForumClickListener(this);
	private View.OnClickListener reviewClickListener = new PostLinkClickListener(this);
	private AdapterView.OnItemClickListener itemClickListener = new PostItemClickListener(this);
	private AdapterView.OnItemSelectedListener itemSelectedListener = new PostItemSelectedListener(this);
	Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * A single shared instance, so removeCallbacks in the selection listener and in
	 * PostInitRunnable can cancel a pending post of it.
	 */
	Runnable focusRunnable = new PostSelectionUpdater(this);
	public LinearLayout statusLayout;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.e("data", data.toString());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.posts, null);
		// The host must be a ChannelActivity; any other activity makes this cast throw.
		currentCategory = ((ChannelActivity) getActivity()).category;
		postGrid = (GridView) v.findViewById(R.id.post_grid);
		statusText = (TextView) v.findViewById(R.id.status_text);
		orderButton = (Button) v.findViewById(R.id.order_package);
		chatButton = (Button) v.findViewById(R.id.liveing_chat);
		freeInfoText = (TextView) v.findViewById(R.id.channel_free_info);
		packageNameText = (TextView) v.findViewById(R.id.package_name);
		expirationText = (TextView) v.findViewById(R.id.package_expiration);
		packageNameText = (TextView) v.findViewById(R.id.package_name);
		totalChannelsText = (TextView) v.findViewById(R.id.total_channels);
		descriptionText = (TextView) v.findViewById(R.id.package_description);
		ratingBar = (RatingBar) v.findViewById(R.id.package_ratingBar);
		reviewButton = (Button) v.findViewById(R.id.view_package_review);
		statusLayout = (LinearLayout) v.findViewById(R.id.status_layout);
		orderButton.setOnClickListener(orderClickListener);
		chatButton.setOnClickListener(chatClickListener);
		reviewButton.setOnClickListener(reviewClickListener);
		adapter = new PostAdapter(postGrid);
		postGrid.setAdapter(adapter);
		postGrid.setOnItemClickListener(itemClickListener);
		postGrid.setOnItemSelectedListener(itemSelectedListener);
		postGrid.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
		postGrid.setOnItemLongClickListener(new PostItemLongClickListener(this));
		postGrid.setOnFocusChangeListener(new PostFocusChangeListener(this));
		// 100 ms after creation, cancels any pending focusRunnable and clears the highlight on the
		// selected cell.
		handler.postDelayed(new PostInitRunnable(this), 100);
		ChannelActivity activity = (ChannelActivity) getActivity();
		// The loader reports back to onLoaded on this fragment.
		streamLoader = new ChannelStreamLoader(activity);
		streamLoader.setListener(this);
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each return to the foreground re-arms stream requests, even if one is still outstanding.
		streamPending = true;
		postGrid.requestFocus();
	}

	/**
	 * Loads the channel list for a menu item into the adapter. getStatus picks the source: 1 a
	 * package by label, 2 category, 3 language, 4 country, 6 the application's in-memory list, 7
	 * channels by package name. For 2 to 4, priority 5 picks the free query and any other priority
	 * the paid one. For 7, priority 5 leaves channels null. An unmatched status leaves channels
	 * null and isPackageMode unchanged.
	 */
	public final void showCategory(Item item) {
		ArrayList<ChannelBean> channels = null;
		DbHelper db = DorraRixApplication.getInstance().getDatabase();
		switch (item.getStatus()) {
		case 1:
			isPackageMode = true;
			PackageBean packageBean = DorraRixApplication.getInstance().getDatabase().getPackageByName(item.getLabel());
			packageName = item.getLabel();
			packageId = packageBean.getId();
			packageNameText.setText(item.getLabel());
			descriptionText.setText(packageBean.getDescription());
			reviewButton.setText(String.format(getActivity().getString(R.string.order_review_btn), packageBean.getCommentRating(),
					packageBean.getCommentCount()));
			// Only the package branch shows statusLayout and hides the counter text.
			statusText.setVisibility(View.GONE);
			ratingBar.setRating((float) (packageBean.getCommentRating()));
			// A positive day count such as 3 shows the remaining days; zero or less shows the
			// expired text.
			if (packageBean.getExpirationDay() > 0) {
				expirationText.setText(String.format(getActivity().getString(R.string.order_bar_expiration), packageBean.getExpirationDay()));
				expirationText.setVisibility(View.VISIBLE);
			} else {
				expirationText.setText(R.string.order_bar_expirationed);
				expirationText.setVisibility(View.VISIBLE);
			}
			statusLayout.setVisibility(View.VISIBLE);
			price = packageBean.getPrice();
			channels = db.getChannelsByPackageId(packageId);
			totalChannelsText.setText(String.format(getActivity().getString(R.string.order_total_channels), channels.size()));
			break;
		case 2:
			isPackageMode = false;
			if (item.getPriority() == 5) {
				channels = db.getFreeChannelsByCategory(item.getLabel());
			} else {
				channels = db.getPaidChannelsByCategory(item.getLabel());
			}
			break;
		case 3:
			isPackageMode = false;
			if (item.getPriority() == 5) {
				channels = db.getFreeChannelsByLanguage(item.getLabel());
			} else {
				channels = db.getPaidChannelsByLanguage(item.getLabel());
			}
			break;
		case 4:
			isPackageMode = false;
			if (item.getPriority() == 5) {
				channels = db.getFreeChannelsByCountry(item.getLabel());
			} else {
				channels = db.getPaidChannelsByCountry(item.getLabel());
			}
			break;
		case 6:
			isPackageMode = false;
			channels = DorraRixApplication.getInstance().channels;
			break;
		case 7:
			isPackageMode = false;
			if (item.getPriority() != 5) {
				channels = db.getChannelsByPackageName(item.getLabel());
			}
			break;
		}
		if (adapter != null) {
			adapter.setChannels(channels);
		}
		// Resets the counter to the first channel, so 12 channels read "1 / 12". An empty list
		// leaves the previous text in place.
		if (adapter != null && adapter.getCount() > 0) {
			updateCounter(0, adapter.getCount());
		}
	}

	/**
	 * Prefers the remembered cell, so a highlight set on an older selection is turned off. It
	 * falls back to the grid's current selection and does nothing when neither exists.
	 */
	public final void clearSelectionImage() {
		if (selectedView == null) {
			selectedView = postGrid.getSelectedView();
		}
		if (selectedView != null) {
			((LoadingImageView) selectedView.findViewById(R.id.post_image)).setLoading(false);
		}
	}

	public final void focusGrid() {
		postGrid.requestFocus();
		postGrid.setSelection(0);
	}

	/**
	 * Shifts the zero-based index to one-based, so index 0 of 20 reads "1 / 20".
	 */
	public final void updateCounter(int index, int total) {
		statusText.setText(new StringBuilder(String.valueOf(index + 1)).append(" / ").append(total).toString());
	}

	/**
	 * Receives the result of a stream request from streamLoader. A non-empty stream closes dialog
	 * 1 and opens the player with that stream and the category. A null bean or empty stream posts
	 * PostRunnable to run after 2000 ms instead.
	 */
	@Override
	public final void onLoaded(ChannelStreamBean bean) {
		// Re-arms requests before the result is handled, so the next click can ask for a stream
		// whatever the outcome.
		streamPending = true;
		if (bean != null && !TextUtils.isEmpty(bean.getStream())) {
			AppDialogFragment.dismissDialog((ChannelActivity) getActivity(), 1);
			PlayerLauncher.launchPlayer(getActivity(), bean.getStream(), currentCategory);
		} else {
			handler.postDelayed(new PostRunnable(this), 2000);
		}
	}

}
