// Stand-in for the ZGDanmaku library's renderer setup (org.zhgeaits.zgdanmaku), which can't be had here: the
// stand-in's view draws with the system's canvas and needs none.
package org.zhgeaits.zgdanmaku.c;

public final class e {
    public static void a() {
    }
}
