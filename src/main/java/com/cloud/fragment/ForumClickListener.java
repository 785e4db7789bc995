package com.cloud.fragment;

import android.content.Intent;
import android.view.View;

import com.cloud.activity.WebViewActivity;

/**
 * Opens a fixed forum page inside WebViewActivity, passing the address as the "url" extra; the
 * PostFragment only supplies the activity used to start it.
 */
final class ForumClickListener implements android.view.View.OnClickListener {
    final PostFragment fragment;

    ForumClickListener(PostFragment postfragment) {
        fragment = postfragment;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), WebViewActivity.class);
        intent.putExtra("url", "http://community.example/forum/");
        fragment.getActivity().startActivity(intent);
    }
}
