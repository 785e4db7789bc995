package com.cloud.fragment;

import android.content.Intent;
import android.view.View;

import com.cloud.activity.WebViewActivity;
import com.cloud.util.UrlBuilder;

/**
 * Opens the review page of the fragment's current package in the in-app web view, built from
 * packageId.
 */
final class WebUrlButtonListener implements View.OnClickListener {
	final PostFragment fragment;

	WebUrlButtonListener(PostFragment base) {
		fragment = base;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(fragment.getActivity(), WebViewActivity.class);
		intent.putExtra("url", UrlBuilder.buildPackageReviewPageUrl(String.valueOf(fragment.packageId)));
		fragment.getActivity().startActivity(intent);
	}
}
