/*
 * Groups the gallery roles: GalleryView binds a GalleryLayout to a GalleryPresenter, and the
 * layout exposes its Gallery widget.
 */
package com.dorrarix.modules.home.contract;

import android.widget.Gallery;

import com.dorrarix.ui.base.contract.BaseContract;

public interface GalleryContract {
    interface GalleryView extends BaseContract.BasePresenter<GalleryLayout, GalleryPresenter> {
    }

    interface GalleryLayout extends BaseContract.BaseView<GalleryView> {
        Gallery getGallery();
    }

    interface GalleryPresenter extends BaseContract.BaseModel {
    }
}
