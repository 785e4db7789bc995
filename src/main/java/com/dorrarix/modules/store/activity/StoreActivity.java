/*
 * Hosts the app store screen: a left category list whose selection shows a new PostFragment for
 * that category, with list results from the presenter forwarded to the current fragment. It also
 * runs a cancellable download progress dialog whose dismissal is reported to the presenter.
 * Methods that may be called off the UI thread post their work through runOnUiThread.
 */
package com.dorrarix.modules.store.activity;

import android.content.DialogInterface;
import android.view.View;

import com.dorrarix.R;
import com.dorrarix.modules.store.contract.StoreContract;
import com.dorrarix.modules.store.model.StoreModel;
import com.dorrarix.modules.store.presenter.StoreAppPresenter;
import com.dorrarix.modules.store.views.PostFragment;
import com.dorrarix.sdk.bean.ItemBean;
import com.dorrarix.sdk.utils.AppUtils;
import com.dorrarix.ui.base.activity.BaseLeftListActivity;
import com.dorrarix.ui.dialogs.ProgressBarDialog;
import com.dorrarix.ui.views.focus.FocusDrawer;

import java.io.File;
import java.util.ArrayList;

/**
 * <p>
 * 应用商店页面
 * <p/>
 */
public class StoreActivity extends BaseLeftListActivity<PostFragment, StoreContract.Presenter> implements StoreContract.View2 {

    private ProgressBarDialog progressDialog;

    @Override
    protected void initPresenter() {
        presenter = new StoreAppPresenter(this);
        presenter.attachModel(new StoreModel());
    }

    @Override
    protected void initView() {
        super.initView();
        pageHeader.setVisibility(View.GONE);
        FocusDrawer.bind(mainView);
        getLeftList().setSelection(0, null);
    }

    @Override
    public void showItems(ArrayList<ItemBean> items, int total) {
        if (getCurrentFragment() != null) {
            // When no fragment is showing yet, the results are dropped.
            getCurrentFragment().setItems(items, total);
        }
    }

    @Override
    public void appendItems(ArrayList<ItemBean> items, int total) {
        if (getCurrentFragment() != null) {
            // Appended pages go to the fragment's refreshItems, not setItems.
            getCurrentFragment().refreshItems(items, total);
        }
    }

    @Override
    public void onCategoryClicked(long categoryId) {

    }

    @Override
    public void onCategorySelected(long categoryId) {
        // Each selection builds a fresh fragment for the category instead of reusing one.
        showFragment(PostFragment.newInstance(categoryId));
    }

    @Override
    public void showProgressDialog() {
        // Each call creates a new dialog and replaces the reference; progress runs from 0 to 100.
        progressDialog = new ProgressBarDialog();
        progressDialog.setMessage(getString(R.string.downloading));
        progressDialog.setMax(100);
        progressDialog.setProgress(0);
        progressDialog.setCancelable(true);
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Lets the presenter react whenever the dialog goes away.
                presenter.onDialogDismissed();
            }
        });
        progressDialog.show(getSupportFragmentManager());
    }

    @Override
    public void dismissProgressDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Dismissal is skipped when the host activity is gone or closed. Because dismiss
                // may still throw, errors are only logged.
                if (getHostActivity() == null || getHostActivity().isClosed()) {
                    return;
                }
                if (progressDialog != null && progressDialog.isShowing()) {
                    try {
                        progressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void updateProgress(final int progress) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Updates that arrive before the dialog is shown or after it closes are dropped.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.setProgress(progress);
                }
            }
        });
    }

    @Override
    public void installApk(final File file) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppUtils.installApp(file);
            }
        });
    }

    @Override
    public void showMessage(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(message);
            }
        });
    }

}
