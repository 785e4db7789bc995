/*
 * Shows a QR image that DialogHelper makes from the content string, with that string as the
 * message and one Back button. setContent must come before the views are made, because initViews
 * reads content once.
 */
package com.dorrarix.ui.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorrarix.R;
import com.dorrarix.common.helpers.DialogHelper;

/**
 * The QR code of an address (the device's binding page) for a phone to open, with its title and a
 * Back button.
 */
public class BindQrDialog extends BaseDialogFragment<BindQrDialog> {
    private String content;

    public BindQrDialog setContent(String content) {
        this.content = content;
        // The same string also becomes the message shown in the description view.
        return setMessage(content);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_common;
    }

    @Override
    protected void initViews() {
        ((ImageView) getView().findViewById(R.id.dialog_image)).setImageBitmap(DialogHelper.qrCode(content));
        Button back = new Button(getContext());
        back.setText(R.string.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        ((LinearLayout) getView().findViewById(R.id.dialog_items)).addView(back);
        // Focuses the Back button so it is selected when the dialog opens.
        back.requestFocus();
    }
}
