// Stand-in for the ZGDanmaku library's item factory (org.zhgeaits.zgdanmaku), which can't be had here.
package org.zhgeaits.zgdanmaku.b;

public final class b_2 {
    /**
     * The item of a text sent at that time, in that colour and line height.
     */
    public static c a(long time, String text, int color, float lineHeight) {
        return new c(time, text, color, lineHeight);
    }
}
