/*
 * Shows a four-page introduction in a ViewPager. Each page is inflated from its own layout and
 * passed to WhatsnewPagerAdapter, and WhatsnewPageChangeListener receives the page changes.
 * setCurrentPage stores a page number and is the only place currentPage is written. startbutton
 * opens MainActivity and closes this screen. An analytics session opens in onStart and closes in
 * onStop.
 */
package com.cloud.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.cloud.tv.R;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

public class Whatsnew extends Activity{
	private ViewPager pager;
	private int currentPage = 0;
	ImageView indicator1;
	ImageView indicator2;
	ImageView indicator3;
	ImageView indicator4;

	@Override
	protected void onStart() {
        super.onStart();
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_whatsnew);
		
		pager = (ViewPager) findViewById(R.id.whats_new_view);
		pager.setOnPageChangeListener(new WhatsnewPageChangeListener(this));
		
		indicator1 = (ImageView) findViewById(R.id.splash1);
		indicator2 = (ImageView) findViewById(R.id.splash2);
		indicator3 = (ImageView) findViewById(R.id.splash3);
		indicator4 = (ImageView) findViewById(R.id.splash4);
		
		LayoutInflater layout = LayoutInflater.from(this);
		// With a null parent the views are inflated detached, so the adapter can add them to the
		// pager itself.
		final View view1 = layout.inflate(R.layout.viewpager_home, null);
		final View view2 = layout.inflate(R.layout.viewpager_player, null);
		final View view3 = layout.inflate(R.layout.viewpager_vod, null);
		final View view4 = layout.inflate(R.layout.viewpager_action2, null);
		
		// The order of this list sets the page order, so reordering the adds reorders the
		// introduction.
		ArrayList<View> v = new ArrayList<View>();
		v.add(view1);
		v.add(view2);
		v.add(view3);
		v.add(view4);
		
		WhatsnewPagerAdapter adapter = new WhatsnewPagerAdapter(this, v);
		pager.setAdapter(adapter);
	}
	

	/**
	 * Public with a single View argument, which is the form an android:onClick handler in a layout
	 * needs; finish() takes this screen off the back stack, so Back does not return to it.
	 */
	public void startbutton(View v){
		Intent i=new Intent();
		i.setClass(this, MainActivity.class);
		startActivity(i);
		finish();
	}
	
	/**
	 * currentPage is not read anywhere in this class.
	 */
	public final void setCurrentPage(int page) {
		this.currentPage = page;
	}
}
