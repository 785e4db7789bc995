/*
 * Fetches a JSON object over HTTP for the splash presenter, trying URLs from AppUrls in turn until
 * one succeeds. Every request carries one cancel tag. On success the model cancels that tag and
 * passes the data on. Errors, unsuccessful results and enqueue exceptions move on to the next URL,
 * and running out of URLs reports a failure. Here the inherited view field holds the presenter,
 * and each callback checks it for null.
 */
package com.dorrarix.modules.splash.model;

import com.dorrarix.modules.splash.contract.SplashContract;
import com.dorrarix.sdk.AppUrls;
import com.dorrarix.sdk.request.HttpClient;
import com.dorrarix.sdk.net.request.callback.JsonParser;
import com.dorrarix.sdk.net.request.callback.Result;
import com.dorrarix.sdk.net.request.callback.ResponseCallback;
import com.dorrarix.sdk.net.request.callback.source.DataSource;
import com.dorrarix.ui.base.presenter.BasePresenter;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * <p>
 * 模块模型
 * <p/>
 */

public class SplashModel extends BasePresenter<SplashContract.Presenter> implements SplashContract.Model {
    /**
     * Index into AppUrls. It is advanced before each retry and reset to -1 once every URL has been
     * tried, so the next startDownload starts over. With maxIndex 2, the attempts use -1, 0, 1 and
     * 2 before onDownloadFailed.
     */
    private int urlIndex = -1;

    @Override
    public void cancelRequests() {
        super.cancelRequests();
    }

    @Override
    public String getCancelTag() {
        return "downloadTag";
    }

    @Override
    public void startDownload() {
        download();
    }

    @Override
    public void cancelDownload() {
        if (view != null) {
            view.onCancelled();
        }
    }

    private void retryNextUrl() {
        // With no presenter attached, nothing is retried and the index is left as it is.
        if (view != null) {
            if (urlIndex < AppUrls.maxIndex) {
                urlIndex++;
                download();
            } else {
                urlIndex = -1;
                view.onDownloadFailed();
            }
        }
    }

    private void download() {
        try {
            HttpClient
                    .url(AppUrls.getUrl(urlIndex))
                    .tag(getCancelTag())
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .dataSource(DataSource.NETWORK)
                    .parser(new JsonParser())
                    .enqueue(new ResponseCallback<JSONObject>() {

                        @Override
                        public void onStart() {
                            super.onStart();
                        }

                        @Override
                        public void onError(Exception error) {
                            super.onError(error);
                            retryNextUrl();
                        }

                        @Override
                        public void onResult(Result<JSONObject, String> result) {
                            try {
                                if (view != null) {
                                    if (result.isSuccessful()) {
                                        // Cancels any remaining requests that carry the shared tag
                                        // before handing the data over.
                                        HttpClient.cancel(getCancelTag());
                                        view.onDataLoaded(result.getData());
                                    } else {
                                        retryNextUrl();
                                    }
                                }
                            } catch (Exception e) {
                                // A failure while delivering the result is reported as a download
                                // failure instead of trying another URL.
                                e.printStackTrace();
                                if (view != null) {
                                    view.onDownloadFailed();
                                }
                            }
                        }

                        @Override
                        public void onCancel() {
                            super.onCancel();
                            if (view != null) {
                                view.onDownloadFailed();
                            }
                        }
                    });
        } catch (Exception e) {
            // An exception while building or enqueuing the request counts as a failed URL.
            e.printStackTrace();
            retryNextUrl();
        }
    }

    @Override
    public void initData(int start, int pageSize) {

    }

}
