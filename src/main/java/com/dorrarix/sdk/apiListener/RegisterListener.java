/*
 * Callback of registerDevice: on success, the registration's answer arrives parsed as a
 * RegisterBean.
 */
package com.dorrarix.sdk.apiListener;

import com.dorrarix.sdk.bean.RegisterBean;

import org.apache.http.Header;

public interface RegisterListener extends BaseApiInterface {
    void onSuccess(int statusCode, Header[] headers, RegisterBean response);
}
