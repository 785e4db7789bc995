package com.cloud.api;

import com.cloud.activity.AbsActivity;

/**
 * Holds the activity that a response handler reports to.
 */
public abstract class ActivityRequest
{
    protected AbsActivity activity;
    protected boolean showProgress;

    /**
     * Progress starts off, and none of the constructors shown here turn it on.
     */
    public ActivityRequest(AbsActivity a)
    {
        activity = a;
        showProgress = false;
    }

}
