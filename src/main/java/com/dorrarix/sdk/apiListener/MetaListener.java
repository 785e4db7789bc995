package com.dorrarix.sdk.apiListener;

import com.dorrarix.sdk.bean.MetaBean;

import org.apache.http.Header;

public interface MetaListener extends BaseApiInterface {
    void onSuccess(int statusCode, Header[] headers, MetaBean response);

    /**
     * A notice that came with the meta: its id, title, content and link.
     */
    void onNotice(int code, String name, String path, String crc32);
}
