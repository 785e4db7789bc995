/*
 * Sets and clears the three view fields of a PostFragment. The constructor looks up each id in the
 * inflated view and assigns the result, which must exist and have the expected type. unbind nulls
 * the same fields and drops the fragment reference. It works once, and a second call throws
 * IllegalStateException.
 */
package com.dorrarix.modules.store.views;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrarix.R;
import com.dorrarix.ui.base.BaseRecyclerView;
import com.dorrarix.ui.widget.AutoMarqueeText;

public class PostFragment_ViewBinding implements Unbinder {
  private PostFragment fragment;

  @UiThread
  public PostFragment_ViewBinding(PostFragment fragment, View source) {
    this.fragment = fragment;

    fragment.statusText = Utils.findRequiredViewAsType(source, R.id.status_text, "field 'statusText'", TextView.class);
    fragment.postGrid = Utils.findRequiredViewAsType(source, R.id.post_grid, "field 'postGrid'", BaseRecyclerView.class);
    fragment.channelFreeInfo = Utils.findRequiredViewAsType(source, R.id.channel_free_info, "field 'channelFreeInfo'", AutoMarqueeText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostFragment target = this.fragment;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    target.statusText = null;
    target.postGrid = null;
    target.channelFreeInfo = null;
  }
}
