package com.cloud.fragment;

import android.content.Intent;
import android.view.View;

import com.cloud.activity.WebViewActivity;
import com.cloud.util.ApiUrls;

/**
 * Opens in WebViewActivity the review analytics page that ApiUrls builds from the PostFragment's
 * packageId, which is converted to a string first.
 */
final class PostLinkClickListener implements android.view.View.OnClickListener {
    private final PostFragment fragment;

    PostLinkClickListener(PostFragment postfragment) {
        fragment = postfragment;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), WebViewActivity.class);
        intent.putExtra("url", ApiUrls.getPackageReviewAnalyticsUrl(String.valueOf(fragment.packageId)));
        fragment.getActivity().startActivity(intent);
    }
}
