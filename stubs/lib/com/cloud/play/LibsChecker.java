/*
 * Stand-in for the decoder library's check that its native libraries are installed. Playback here
 * is android.media.MediaPlayer's (see MediaPlayer), which needs nothing installed.
 */
package com.cloud.play;

import android.app.Activity;

public final class LibsChecker {
    public static boolean checkVitamioLibs(Activity activity) {
        return true;
    }
}
