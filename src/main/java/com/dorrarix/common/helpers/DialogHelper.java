package com.dorrarix.common.helpers;

import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dorrarix.BaseActivity;
import com.dorrarix.R;
import com.dorrarix.sdk.bean.ItemBean;
import com.dorrarix.ui.dialogs.BaseDialogFragment;
import com.dorrarix.ui.dialogs.CommonDialog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.ArrayList;

public final class DialogHelper {
    private static final int QR_SIZE = 240;

    /**
     * Closes the activity's dialog of that id, if it shows.
     */
    public static void dismissDialog(FragmentActivity activity, int dialogId) {
        if (activity == null) {
            return;
        }
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag(BaseDialogFragment.tagOf(dialogId));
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
        CommonDialog.newInstance(items)
                .setImage(qrCode(url))
                .setTitle(title)
                .setMessage(message + "\n" + url)
                .setDialogId(R.string.get_log_system)
                .show(activity.getSupportFragmentManager());
    }

    private static Bitmap qrCode(String text) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE);
            Bitmap bitmap = Bitmap.createBitmap(QR_SIZE, QR_SIZE, Bitmap.Config.ARGB_8888);
            for (int x = 0; x < QR_SIZE; x++) {
                for (int y = 0; y < QR_SIZE; y++) {
                    bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            return bitmap;
        } catch (WriterException e) {
            return null;
        }
    }
}
