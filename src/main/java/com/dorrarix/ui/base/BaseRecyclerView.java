package com.dorrarix.ui.base;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

/**
 * The layer's list: its cards may draw outside their cells (a focused card grows), its layout can
 * be held while a card changes, and its images load only while it is on screen.
 */
public class BaseRecyclerView extends RecyclerView {
    public BaseRecyclerView(Context context) {
        super(context);
    }

    public BaseRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Whether the cards are cut at the list's bounds (true) or may draw past them.
     */
    public void setCanClipChildren(boolean clip) {
        setClipChildren(clip);
        setClipToPadding(clip);
    }

    public void setStopLayout(boolean stop) {
        setLayoutFrozen(stop);
    }

    public void resume() {
        Glide.with(getContext()).resumeRequests();
    }

    public void pause() {
        Glide.with(getContext()).pauseRequests();
    }
}
