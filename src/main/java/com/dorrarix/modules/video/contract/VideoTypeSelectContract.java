/*
 * Declares paged MVP roles for choosing a video type: the model receives the chosen VideoTypeBean,
 * and the view can show either a type or a type's index.
 */
package com.dorrarix.modules.video.contract;

import com.dorrarix.sdk.bean.VideoTypeBean;
import com.dorrarix.ui.base.mvp.PagedMvp;

public interface VideoTypeSelectContract {
    
    interface Presenter extends PagedMvp.Presenter<View> {
    
    }
    
    interface Model extends PagedMvp.Model<View> {
        
        void selectType(VideoTypeBean type);
    }
    
    interface View extends PagedMvp.View<Presenter, Model> {
        
        void showType(VideoTypeBean type);
        
        void showTypeIndex(int typeIndex);
    }
}
