/*
 * Pages a fixed list of prebuilt views, each of which is also its own page key. instantiateItem
 * adds the view at a position and returns it, and isViewFromObject matches by identity.
 */
package com.cloud.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

final class WhatsnewPagerAdapter extends PagerAdapter {
   private final ArrayList pages;
   final Whatsnew activity;


   WhatsnewPagerAdapter(Whatsnew act, ArrayList list) {
      this.activity = act;
      this.pages = list;
   }

   public final boolean isViewFromObject(View view, Object object) {
      return view == object;
   }

   public final int getCount() {
      return this.pages.size();
   }

   /**
    * Removes the list's view for that position rather than the passed object; both are the same
    * view here.
    */
   public final void destroyItem(View container, int position, Object object) {
      ((ViewPager)container).removeView((View)this.pages.get(position));
   }

   public final Object instantiateItem(View container, int position) {
      ((ViewPager)container).addView((View)this.pages.get(position));
      return this.pages.get(position);
   }
}
