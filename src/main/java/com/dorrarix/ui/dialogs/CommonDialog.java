/*
 * Dialog that turns a list of ItemBean into a column of buttons in the dialog_items container,
 * with an optional image above them. initViews sets up the image and the container, and showItems
 * then builds the buttons. A later setItems rebuilds them once the container exists. Each click
 * goes through onItemClick, which subclasses can override.
 */
package com.dorrarix.ui.dialogs;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorrarix.R;
import com.dorrarix.sdk.bean.ItemBean;

import java.util.ArrayList;

/**
 * A dialog with a title, a message, an image and its items as buttons. A click on an item goes to
 * the dialog's listener; without one it closes the dialog.
 */
public class CommonDialog extends BaseDialogFragment<CommonDialog> {
    /**
     * Starts as an empty list. newInstance and setItems store the list they are given as it is,
     * and showItems reads its size.
     */
    protected ArrayList<ItemBean> items = new ArrayList<ItemBean>();
    private Bitmap image;
    private LinearLayout itemsView;

    public static CommonDialog newInstance(ArrayList<ItemBean> items) {
        CommonDialog dialog = new CommonDialog();
        dialog.items = items;
        return dialog;
    }

    protected CommonDialog asCommonDialog() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_common;
    }

    /**
     * Read only in initViews, so an image set after the views exist is not shown.
     */
    public CommonDialog setImage(Bitmap image) {
        this.image = image;
        return this;
    }

    public void setItems(ArrayList<ItemBean> items) {
        this.items = items;
        showItems();
    }

    @Override
    protected void initViews() {
        ImageView imageView = getView().findViewById(R.id.dialog_image);
        imageView.setImageBitmap(image);
        imageView.setVisibility(image == null ? View.GONE : View.VISIBLE);
        itemsView = getView().findViewById(R.id.dialog_items);
        showItems();
    }

    private void showItems() {
        // Before initViews there is no container, so the items are only kept and are shown then.
        if (itemsView == null) {
            return;
        }
        // Old buttons are removed first, so repeated calls do not stack duplicates.
        itemsView.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            // Each button captures its own index and item. For example, the third button reports
            // position 2.
            final int position = i;
            final ItemBean item = items.get(i);
            Button button = new Button(getContext());
            button.setText(item.getTitle());
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(v, position, item);
                }
            });
            itemsView.addView(button);
        }
        // The first button gets focus; with no items, nothing is focused.
        if (itemsView.getChildCount() > 0) {
            itemsView.getChildAt(0).requestFocus();
        }
    }

    @SuppressWarnings("unchecked")
    protected void onItemClick(View view, int position, ItemBean item) {
        if (onItemClickListener != null) {
            // With a listener, the listener decides whether to close; only without one does a
            // click close the dialog.
            onItemClickListener.onItemClick(this, view, position, item);
        } else {
            dismissAllowingStateLoss();
        }
    }
}
