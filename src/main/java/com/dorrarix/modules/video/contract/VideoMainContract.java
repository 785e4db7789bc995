/*
 * Declares presenter, model and view roles for the main video screen on the PagedMvp base, with no
 * methods of their own.
 */
package com.dorrarix.modules.video.contract;

import com.dorrarix.ui.base.mvp.PagedMvp;

public interface VideoMainContract {
    
    interface Presenter extends PagedMvp.Presenter<View> {
    
    }
    
    interface Model extends PagedMvp.Model<View> {
    
    }
    
    interface View extends PagedMvp.View<Presenter, Model> {
    
    }
}
