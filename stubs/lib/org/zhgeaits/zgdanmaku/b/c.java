// Stand-in for the ZGDanmaku library's danmaku item (org.zhgeaits.zgdanmaku), which can't be had here; the
// names are those that the app's code calls.
package org.zhgeaits.zgdanmaku.b;

/**
 * A text to run over the video: when it was sent, its colour and its line's height.
 */
public class c {
    public final long time;
    public final String text;
    public final int color;
    public final float lineHeight;

    public c(long time, String text, int color, float lineHeight) {
        this.time = time;
        this.text = text;
        this.color = color;
        this.lineHeight = lineHeight;
    }
}
