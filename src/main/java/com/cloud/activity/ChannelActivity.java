/*
 * Channel browsing screen made of a list fragment and a post fragment. The "category" intent extra
 * picks which info text and status views the post fragment shows; one category also hides the
 * list. The screen then shows the first entry. Each time the screen resumes, a ChannelStarter task
 * is handed to the application's executor. The last created instance is exposed through a static
 * getter. A static helper sends a stop-all command to a local HTTP service.
 */
package com.cloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.cloud.fragment.PostFragment;
import com.cloud.fragment.TopListFragment;
import com.cloud.tv.R;
import com.dorrarix.sdk.DorraRixCore;
import com.dorrarix.sdk.utils.Logger;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class ChannelActivity extends AbsActivity {
	public int category;
	public boolean enabled = true;
	/**
	 * Set in onCreate and never cleared here, so getInstance returns the most recently created
	 * instance, even after it has been destroyed.
	 */
	private static ChannelActivity instance;

	public static boolean isActive = false;

	public static ChannelActivity getInstance() {
		return instance;
	}

	private TopListFragment topList;
	private PostFragment postFragment;

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// A missing extra gives -1, which falls through to the default branch below.
		category = getIntent().getIntExtra("category", -1);
		setContentView(R.layout.channel);
		topList = (TopListFragment) getSupportFragmentManager().findFragmentById(R.id.list_fragment);
		postFragment = (PostFragment) getSupportFragmentManager().findFragmentById(R.id.post_fragment);

		switch (category) {
		case 771:
			postFragment.freeInfoText.setText(R.string.channel_free_info);
			postFragment.statusLayout.setVisibility(View.GONE);
			postFragment.statusText.setVisibility(View.VISIBLE);
			break;
		case 770:
			postFragment.freeInfoText.setText(R.string.channel_freetrial_info);
			postFragment.statusLayout.setVisibility(View.GONE);
			postFragment.statusText.setVisibility(View.VISIBLE);
			break;
		case 772:
			postFragment.statusLayout.setVisibility(View.VISIBLE);
			postFragment.statusText.setVisibility(View.GONE);
			postFragment.freeInfoText.setText(R.string.channel_market_info);
			break;
		case 773:
			// Category 773 hides the list fragment and both status views, so only the info text
			// and post content stay visible.
			final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.hide(topList);
			transaction.commit();
			postFragment.statusLayout.setVisibility(View.GONE);
			postFragment.statusText.setVisibility(View.GONE);
			postFragment.freeInfoText.setText(R.string.channel_fav_info);
			break;
		default:
			postFragment.freeInfoText.setText(R.string.channel_ordered_info);
			postFragment.statusLayout.setVisibility(View.GONE);
			postFragment.statusText.setVisibility(View.VISIBLE);
			break;
		}

		postFragment.clearSelectionImage();
		// The counter is first seeded from group 0 of the list adapter, whatever the category.
		final int count0 = topList.adapter.getChildrenCount(0);
		postFragment.updateCounter(0, count0);
		// With the list hidden for 773, the first group itself is shown instead of the first child
		// of group 0.
		if (category != 773) {
			postFragment.showCategory(topList.adapter.getItemInfo(0, 0));
		} else {
			postFragment.showCategory(topList.adapter.getFirstGroup());
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Runs on each resume, not just the first, so a new ChannelStarter is queued every
			// time the screen returns to the foreground. Any exception from queuing it or from the
			// SDK call is only logged.
			final ChannelStarter channelStarter = new ChannelStarter(this);
			app.executor.execute(channelStarter);
			DorraRixCore.removeLatestStreamLocal();
		} catch (final Exception localException) {
			Logger.e("DorraRix/ChannelActivity", localException.toString());
		}
	}

	// Asks the local stream service to stop all channels.
	static void stopAllChannels() {
		final HttpGet get = new HttpGet("http://127.0.0.1:9907/cmd.xml?cmd=stop_all_chan");
		final DefaultHttpClient client = new DefaultHttpClient();
		try {
			final HttpResponse response = client.execute(get);
			Logger.e("DorraRix/ChannelActivity", String.valueOf(response.getStatusLine().getStatusCode()));
			Logger.e("stop res", EntityUtils.toString(response.getEntity()));
		} catch (final Exception e) {
			e.printStackTrace();
		} finally {
			// The connection manager is shut down in finally, so the client's connections are
			// closed whether or not the request succeeded.
			client.getConnectionManager().shutdown();
		}
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Back first collapses an expanded group, otherwise it finishes, and it is always consumed.
		if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
			if (topList.collapseExpanded()) {
				return true;
			} else {
				finish();
				return true;
			}
		} else if (KeyEvent.KEYCODE_DPAD_DOWN == event.getKeyCode()) {
			// The down key is consumed when the computed page of the selected item equals the
			// computed page count. For example, with 9 items capNum is 8 and pages is 8/4+1 = 3; a
			// selected position of 8 also gives 3, so the key is swallowed.
			final int capNum = postFragment.adapter.getCount() - 1;
			int pages;
			if (capNum / 4 == 0) {
				pages = capNum / 4;
			} else {
				pages = capNum / 4 + 1;
			}
			final int index = postFragment.postGrid.getSelectedItemPosition();
			int page_index;
			if (index / 4 == 0) {
				page_index = index / 4;
			} else {
				page_index = index / 4 + 1;
			}
			if (page_index == pages) {
				return true;
			}
		}
		// Any other key, and a down key that was not consumed, goes to the default handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
