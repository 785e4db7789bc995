package com.dorrarix.sdk.bean;

/**
 * A source of a channel's stream: the parameters that the stream is asked for by (the stream id).
 */
public class SourceBean {
    private final String params;

    public SourceBean(String params) {
        this.params = params;
    }

    public String getParams() {
        return params;
    }
}
