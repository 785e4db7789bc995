package com.dorrarix.ui.dialogs;

import android.content.Context;
import android.view.View;

import com.dorrarix.sdk.bean.ItemBean;
import com.dorrarix.ui.listener.OnItemStepListener;

import java.util.ArrayList;

/**
 * A guided dialog of steps, one after the other: each step fills the dialog when it shows and
 * takes the clicks on its actions; the dialog closes after the last.
 */
public class StepsDialog extends LeanbackCommonDialog {
    protected final ArrayList<OnItemStepListener<ItemBean>> stepListeners = new ArrayList<OnItemStepListener<ItemBean>>();
    private int currentStep;

    protected StepsDialog getStepsDialog() {
        return this;
    }

    /**
     * Subclasses add their steps after this (which drops the steps there were).
     */
    protected void initSteps(Context context) {
        stepListeners.clear();
    }

    public void initDialog() {
        currentStep = 0;
    }

    @Override
    protected void initViews() {
        super.initViews();
        showStep();
    }

    public void nextStep() {
        currentStep++;
        if (currentStep < stepListeners.size()) {
            showStep();
        } else {
            dismissAllowingStateLoss();
        }
    }

    private void showStep() {
        stepListeners.get(currentStep).onStepShow(currentStep);
    }

    @Override
    protected void onActionClicked(View view, int position, ItemBean action) {
        stepListeners.get(currentStep).onItemClick(view, position, action, currentStep);
    }
}
