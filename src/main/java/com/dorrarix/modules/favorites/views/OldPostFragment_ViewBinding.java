/*
 * Binds OldPostFragment's four view fields by id from the given root view. On unbind it sets them
 * back to null so the fragment drops its view references; each instance can be unbound only once.
 */
package com.dorrarix.modules.favorites.views;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrarix.R;
import com.dorrarix.ui.widget.AutoMarqueeText;

public class OldPostFragment_ViewBinding implements Unbinder {
  private OldPostFragment target;

  @UiThread
  public OldPostFragment_ViewBinding(OldPostFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name goes into that error.
    target.statusText = Utils.findRequiredViewAsType(source, R.id.status_text, "field 'statusText'", TextView.class);
    target.postGrid = Utils.findRequiredViewAsType(source, R.id.post_grid, "field 'postGrid'", GridView.class);
    target.channelFreeInfo = Utils.findRequiredViewAsType(source, R.id.channel_free_info, "field 'channelFreeInfo'", AutoMarqueeText.class);
    target.id = Utils.findRequiredViewAsType(source, R.id.id, "field 'id'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OldPostFragment target = this.target;
    // After the first unbind target is null, so a second call fails here without touching the
    // fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusText = null;
    target.postGrid = null;
    target.channelFreeInfo = null;
    target.id = null;
  }
}
