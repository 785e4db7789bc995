/*
 * Holds the activity that SDK listener callbacks report to; the progress dialog is off by default.
 */
package com.cloud.api;

import com.cloud.activity.AbsActivity;

public abstract class BaseListener  {
    protected AbsActivity activity;
    protected boolean showProgress;
    
    public BaseListener(AbsActivity activity){
	this.activity = activity;
	this.showProgress = false;
    }    
}
