/*
 * Declares paged MVP roles for a video item list: the model requests items from a URL, the
 * presenter receives click, long-click and focus events, and the view shows a position or a
 * message.
 */
package com.dorrarix.modules.video.contract;

import com.dorrarix.sdk.bean.ItemBean;
import com.dorrarix.ui.base.mvp.PagedMvp;

public interface VideoItemContract {
    
    interface Presenter extends PagedMvp.Presenter<View> {
        
        /**
         * android.view.View is written out in full because View inside this interface means the
         * contract's own View.
         */
        void onItemClick(android.view.View itemView, int position, int viewType, ItemBean itemData);
        
        void onItemLongClick(android.view.View itemView, int position, int viewType, ItemBean itemData);
        
        void onItemFocus(android.view.View itemView, int position, int viewType, ItemBean itemData);
    }
    
    interface Model extends PagedMvp.Model<View> {
        
        void requestItems(String url);
    }
    
    interface View extends PagedMvp.View<Presenter, Model> {
        
        void showPosition(int position);
        
        void showMessage(String msg);
    }
}
