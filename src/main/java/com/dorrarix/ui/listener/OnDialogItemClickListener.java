package com.dorrarix.ui.listener;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.dorrarix.ui.dialogs.BaseDialogFragment;

/**
 * A click on one of a dialog's items. A dialog keeps it with its state; it writes nothing of
 * itself.
 */
public interface OnDialogItemClickListener<T> extends Parcelable {
    void onItemClick(BaseDialogFragment dialog, View view, int position, T data);

    @Override
    default int describeContents() {
        return 0;
    }

    @Override
    default void writeToParcel(Parcel dest, int flags) {
    }
}
