/*
 * Sends one CloudApi request and reports each outcome it overrides through the activity's
 * showError. A thrown error shows the callback's errorMessageRes string, a failure shows its
 * message, and a success shows the message carried in the response bean. Each handler first checks
 * that the activity is not null.
 */
package com.dorrarix.common.page;

import com.dorrarix.BaseActivity;
import com.dorrarix.common.api.ApiCallback2;
import com.dorrarix.sdk.CloudApi;
import com.dorrarix.sdk.bean.BaseBean;
import com.dorrarix.sdk.bean.PageBean;
import com.dorrarix.sdk.request.ApiResponse;

/**
 * 发起请求并提示结果
 */
public class PageLoader {

    public static void requestPage(BaseActivity activity, PageBean bean) {
        // The anonymous callback captures activity, and getActivity returns that one reference to
        // the base callback and to the handlers below.
        CloudApi.request(new ApiCallback2(true) {

            @Override
            public BaseActivity getActivity() {
                return activity;
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if(getActivity() != null){
                    getActivity().showError(getActivity().getString(errorMessageRes));
                }
            }

            @Override
            public void onFailure(int requestId, int responseCode, ApiResponse response, String message) {
                if (getActivity() != null) {
                    getActivity().showError(message);
                }
            }

            @Override
            public void onFailure(int requestId, ApiResponse response, String message) {
                super.onFailure(requestId, response, message);
                if (getActivity() != null) {
                    getActivity().showError(message);
                }
            }

            @Override
            public void onSuccess(int requestId, ApiResponse response, BaseBean responseMessage) {
                super.onSuccess(requestId, response, responseMessage);
                if (getActivity() != null) {
                    getActivity().showError(responseMessage.getMessage());
                }
            }
        });
    }

}
