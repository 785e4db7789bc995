/*
 * Callback of getEPG: on success, the answer arrives as a list of parsed EpgBean entries.
 */
package com.dorrarix.sdk.apiListener;

import com.dorrarix.sdk.bean.EpgBean;

import java.util.ArrayList;

import org.apache.http.Header;

public interface EpgListener extends BaseApiInterface {
    void onSuccess(int statusCode, Header[] headers, ArrayList<EpgBean> epgs);
}
