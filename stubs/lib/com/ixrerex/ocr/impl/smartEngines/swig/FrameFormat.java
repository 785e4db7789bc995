// Stand-in for the card-scan kit's native card detection engine (a SWIG binding of the maker's
// binary, which can't be had): the pixel format of a frame.
package com.ixrerex.ocr.impl.smartEngines.swig;

public enum FrameFormat {
    YUV
}
