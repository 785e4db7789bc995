/*
 * Stand-in for the decoder library's installer of its native libraries. Playback here is
 * android.media.MediaPlayer's (see MediaPlayer), so there is nothing to install.
 */
package com.cloud.play;

import android.content.Context;

public final class Install {
    public static Boolean initialize(Context context) {
        return Boolean.TRUE;
    }
}
