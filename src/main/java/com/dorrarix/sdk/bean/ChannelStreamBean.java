package com.dorrarix.sdk.bean;

/**
 * The stream address that the server gives for a channel.
 */
public class ChannelStreamBean {
    private String stream;

    public String getStream() {
        return stream;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }
}
