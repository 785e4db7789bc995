/*
 * Binds PostFragment's three view fields by id from the root view and nulls them again on unbind.
 * One binding instance can be unbound only once.
 */
package com.dorrarix.modules.favorites.views;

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
  private PostFragment target;

  @UiThread
  public PostFragment_ViewBinding(PostFragment target, View source) {
    this.target = target;

    target.statusText = Utils.findRequiredViewAsType(source, R.id.status_text, "field 'statusText'", TextView.class);
    // The view with this id must be a BaseRecyclerView. Otherwise findRequiredViewAsType throws,
    // naming field 'postGrid' in the message.
    target.postGrid = Utils.findRequiredViewAsType(source, R.id.post_grid, "field 'postGrid'", BaseRecyclerView.class);
    target.channelFreeInfo = Utils.findRequiredViewAsType(source, R.id.channel_free_info, "field 'channelFreeInfo'", AutoMarqueeText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostFragment target = this.target;
    // target is cleared before the fields, so a second unbind call throws here instead of touching
    // the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusText = null;
    target.postGrid = null;
    target.channelFreeInfo = null;
  }
}
