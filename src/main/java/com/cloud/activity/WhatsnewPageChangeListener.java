/*
 * Passes each newly selected ViewPager position straight to the Whatsnew screen's setCurrentPage;
 * scroll and state callbacks keep the base class's empty handling.
 */
package com.cloud.activity;

import android.support.v4.view.ViewPager;

/**
 * Tells the intro which of its pages shows.
 */
final class WhatsnewPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final Whatsnew activity;

    WhatsnewPageChangeListener(Whatsnew activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.setCurrentPage(position);
    }
}
