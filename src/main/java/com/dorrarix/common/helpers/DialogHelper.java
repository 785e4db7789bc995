/*
 * Builds the app's common dialogs on CommonDialog. Each gets a list of ItemBean buttons whose ids
 * are the string resources of their labels, so a click handler can tell them apart by id. The
 * dialogs are shown through the activity's support fragment manager, and dismissDialog closes one
 * again by its dialog id. qrCode renders the image that the address dialog carries.
 */
package com.dorrarix.common.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dorrarix.BaseActivity;
import com.dorrarix.R;
import com.dorrarix.sdk.bean.ItemBean;
import com.dorrarix.ui.dialogs.BaseDialogFragment;
import com.dorrarix.ui.dialogs.CommonDialog;
import com.dorrarix.ui.listener.OnDialogItemClickListener;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.ArrayList;

public final class DialogHelper {
    /**
     * The width and height in pixels of both the QR bitmap and the matrix it is drawn from.
     */
    private static final int QR_SIZE = 240;

    /**
     * Closes the activity's dialog of that id, if it shows.
     */
    public static void dismissDialog(FragmentActivity activity, int dialogId) {
        if (activity == null) {
            return;
        }
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag(BaseDialogFragment.tagOf(dialogId));
        // findFragmentByTag gives null when nothing has that tag, and instanceof is false for
        // null, so a missing dialog is skipped; dismissAllowingStateLoss also works after the
        // activity has saved its state.
        if (dialog instanceof DialogFragment) {
            ((DialogFragment) dialog).dismissAllowingStateLoss();
        }
    }

    /**
     * A dialog with the QR code of the address, for a phone to open it, and a Back button.
     */
    public static void showDefaultQrDialog(BaseActivity activity, String title, String message, String url) {
        ArrayList<ItemBean> items = new ArrayList<ItemBean>();
        items.add(new ItemBean(activity.getString(R.string.back), R.string.back).asDialogItem());
        // qrCode gives null when the address can't be encoded, and the dialog then carries that
        // null image; the address is also written on its own line under the message.
        CommonDialog.newInstance(items)
                .setImage(qrCode(url))
                .setTitle(title)
                .setMessage(message + "\n" + url)
                .setDialogId(R.string.get_log_system)
                .show(activity.getSupportFragmentManager());
    }

    /**
     * Asks whether to leave the app: Yes closes the screen.
     */
    public static void showExitDialog(final BaseActivity activity) {
        ArrayList<ItemBean> items = new ArrayList<ItemBean>();
        items.add(new ItemBean(activity.getString(R.string.yes), R.string.yes).asDialogItem());
        items.add(new ItemBean(activity.getString(R.string.cancel), R.string.cancel).asDialogItem());
        CommonDialog.newInstance(items)
                .setTitle(activity.getString(R.string.exit_dialog_title))
                .setMessage(activity.getString(R.string.exit_dialog_content))
                .setOnItemClickListener(new OnDialogItemClickListener<ItemBean>() {
                    @Override
                    public void onItemClick(BaseDialogFragment dialog, View view, int position, ItemBean data) {
                        dialog.dismissAllowingStateLoss();
                        // Buttons are told apart by id, not by position, so Cancel only closes the
                        // dialog while Yes also finishes the activity.
                        if (data.getId() == R.string.yes) {
                            activity.finish();
                        }
                    }
                })
                .show(activity.getSupportFragmentManager());
    }

    /**
     * A message with a face, and a Back button (the caller's cancelable flag, and its face and
     * style codes, which this dialog doesn't tell apart).
     */
    public static void showEmotionDialog(BaseActivity activity, String title, String message, boolean cancelable, int emotion, int style) {
        messageDialog(activity, title, message).setImage(BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon_insert_emoticon))
                .setDialogCancelable(cancelable).show(activity.getSupportFragmentManager());
    }

    /**
     * A text to read whole (a title's description), and a Back button.
     */
    public static void showTextDialog(Context context, String title, CharSequence text) {
        // The context must be a FragmentActivity, since the cast fails for any other.
        messageDialog(context, title, text).show(((FragmentActivity) context).getSupportFragmentManager());
    }

    /**
     * Shared by the face and text dialogs: one Back button with id R.string.back, plus the title
     * and the message; the caller adds anything else and shows it.
     */
    private static CommonDialog messageDialog(Context context, String title, CharSequence message) {
        ArrayList<ItemBean> items = new ArrayList<ItemBean>();
        items.add(new ItemBean(context.getString(R.string.back), R.string.back).asDialogItem());
        return CommonDialog.newInstance(items).setTitle(title).setMessage(message);
    }

    public static Bitmap qrCode(String text) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE);
            Bitmap bitmap = Bitmap.createBitmap(QR_SIZE, QR_SIZE, Bitmap.Config.ARGB_8888);
            for (int x = 0; x < QR_SIZE; x++) {
                for (int y = 0; y < QR_SIZE; y++) {
                    // matrix.get(x, y) reads column x, row y, so each set module becomes black and
                    // the rest white, with one setPixel call per pixel: 240 by 240 gives 57,600
                    // calls.
                    bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            return bitmap;
        } catch (WriterException e) {
            return null;
        }
    }
}
