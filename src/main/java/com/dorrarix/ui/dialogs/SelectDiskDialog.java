/*
 * Lists the storages reported by UsbStorageHelper as buttons. The clicked one is saved as
 * AppConfig's start path, and the dialog then closes.
 */
package com.dorrarix.ui.dialogs;

import android.view.View;

import com.dorrarix.config.AppConfig;
import com.dorrarix.sdk.bean.ItemBean;
import com.dorrarix.sdk.utils.UsbStorageHelper;

import java.util.ArrayList;

/**
 * Picks the storage of the recordings and screenshots (the record path) among the mounted ones.
 */
public class SelectDiskDialog extends CommonDialog {
    @Override
    protected void initViews() {
        // Built on each initViews, so the list shows the storages present when the dialog opens.
        ArrayList<ItemBean> disks = new ArrayList<ItemBean>();
        ArrayList<String> storages = UsbStorageHelper.getInstance().listStorages();
        for (int i = 0; i < storages.size(); i++) {
            // The storage path becomes the item's title, which onItemClick reads back.
            disks.add(new ItemBean(storages.get(i), i));
        }
        // Set before super.initViews so that CommonDialog builds its buttons from these storages.
        items = disks;
        super.initViews();
    }

    @Override
    protected void onItemClick(View view, int position, ItemBean disk) {
        // This override replaces the listener path, so any item-click listener set on the dialog
        // is not called for these items.
        AppConfig.getInstance().setStartPath(disk.getTitle());
        dismissAllowingStateLoss();
    }
}
