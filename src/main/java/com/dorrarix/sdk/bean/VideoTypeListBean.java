package com.dorrarix.sdk.bean;

import java.util.ArrayList;

/**
 * The types of the videos on demand.
 */
public class VideoTypeListBean {
    private ArrayList<VideoTypeBean> types = new ArrayList<VideoTypeBean>();

    public ArrayList<VideoTypeBean> getTypes() {
        return types;
    }
}
