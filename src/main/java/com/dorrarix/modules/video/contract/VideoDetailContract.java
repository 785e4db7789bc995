/*
 * Declares the presenter, model and view roles for a video detail screen on the SimpleMvp base.
 * The presenter loads a detail item and handles episode selection, and the view either gets that
 * detail with its layouts or shows an empty state.
 */
package com.dorrarix.modules.video.contract;

import com.dorrarix.sdk.bean.LayoutBean;
import com.dorrarix.sdk.bean.VideoDetailBean;
import com.dorrarix.ui.base.mvp.SimpleMvp;

import java.util.ArrayList;

public interface VideoDetailContract {
    
    interface Presenter extends SimpleMvp.Presenter<View> {
        
        void loadDetail(VideoDetailBean item);
        
        void selectEpisode(int position);
    }
    
    interface Model extends SimpleMvp.Model<View> {
    
    }
    
    interface View extends SimpleMvp.View<Presenter, Model> {
        
        void showDetail(VideoDetailBean item, ArrayList<LayoutBean> layouts);
        
        void showEmpty();
    }
}
