/*
 * Declares SimpleMvp roles for a video type screen. Only the model adds a method, a lookup of the
 * VideoTypeBean for an int type.
 */
package com.dorrarix.modules.video.contract;

import com.dorrarix.sdk.bean.VideoTypeBean;
import com.dorrarix.ui.base.mvp.SimpleMvp;

public interface VideoTypeContract {
    
    interface Presenter extends SimpleMvp.Presenter<View> {
    
    }
    
    interface Model extends SimpleMvp.Model<View> {
        
        VideoTypeBean getVideoType(int type);
    }
    
    
    interface View extends SimpleMvp.View<Presenter, Model> {
    
    }
}
