/*
 * Defines the splash screen contract: the view shows download progress, messages and errors and
 * can install an APK, the model starts and cancels a download, and the presenter takes the model's
 * callbacks, receiving loaded data as a JSON object or a failure, finish or cancel signal.
 */
package com.dorrarix.modules.splash.contract;

import com.dorrarix.ui.base.contract.BaseContract;

import java.io.File;

import org.json.JSONObject;

/**
 * <p>
 * 启动页面的相关接口
 * <p/>
 */
public interface SplashContract {

    interface View2 extends BaseContract.BaseView<Presenter> {
        void showProgress();
        void hideProgress();
        void installApk(File file);
        void setSkipEnabled(boolean enabled);
        void setProgress(int progress);
        void setMaxProgress(int maxProgress);
        void showMessage(String message);
        void showError(String error);
    }

    interface Model extends BaseContract.BaseModel<Presenter> {
        void startDownload();
        void cancelDownload();
    }

    interface Presenter extends BaseContract.BasePresenter<View2, Model> {
        void onLoadStarted();
        void onDataLoaded(JSONObject object);
        void onDownloadFailed();

        void onLoadFinished();
        void onCancelled();
    }
}
