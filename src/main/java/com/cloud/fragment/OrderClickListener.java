package com.cloud.fragment;

import android.content.Intent;
import android.view.View;

import com.cloud.activity.OrderActivity;

/**
 * Opens OrderActivity for the package shown by a PostFragment, passing its packageId as the
 * "packageId" extra.
 */
final class OrderClickListener implements android.view.View.OnClickListener {
    private final PostFragment fragment;

    OrderClickListener(PostFragment postfragment) {
        fragment = postfragment;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), OrderActivity.class);
        intent.putExtra("packageId", fragment.packageId);
        fragment.getActivity().startActivity(intent);
    }
}
