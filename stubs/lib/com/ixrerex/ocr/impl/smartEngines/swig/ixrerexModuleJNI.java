// Stand-in for the card-scan kit's native card detection engine: its image helpers, in Java.
package com.ixrerex.ocr.impl.smartEngines.swig;

public class ixrerexModuleJNI {

    /** Crops the region (x, y, cw, ch) of an NV21 frame of w x h and scales it to dw x dh into dst. */
    public static void yuvCutScale(byte[] src, int w, int h, int x, int y, int cw, int ch, byte[] dst, int dw, int dh) {
        cut(src, w, h, x, y, cw, ch, dst, dw, dh, false);
    }

    /** As yuvCutScale, with the region turned a quarter clockwise before it is scaled. */
    public static void yuvCutRotateScale(byte[] src, int w, int h, int x, int y, int cw, int ch, byte[] dst, int dw, int dh) {
        cut(src, w, h, x, y, cw, ch, dst, dw, dh, true);
    }

    private static void cut(byte[] src, int w, int h, int x, int y, int cw, int ch, byte[] dst, int dw, int dh, boolean rotate) {
        for (int j = 0; j < dh; j++) {
            for (int i = 0; i < dw; i++) {
                int sx, sy;
                if (rotate) {
                    sx = x + j * cw / dh;
                    sy = y + ch - 1 - i * ch / dw;
                } else {
                    sx = x + i * cw / dw;
                    sy = y + j * ch / dh;
                }
                dst[j * dw + i] = src[sy * w + sx];
                if ((i & 1) == 0 && (j & 1) == 0) {
                    // one V,U pair for each 2 x 2 block, after the Y plane
                    int from = w * h + (sy / 2) * w + (sx / 2) * 2;
                    int to = dw * dh + (j / 2) * dw + i;
                    dst[to] = src[from];
                    dst[to + 1] = src[from + 1];
                }
            }
        }
    }
}
