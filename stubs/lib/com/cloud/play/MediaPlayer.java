/*
 * Stand-in for the media player of the decoder library the app was built with (its own native
 * decoders), which can't be had here. Playback is android.media.MediaPlayer's; the decoder's own
 * settings are taken and have no effect there, and a hardware render failure is never reported.
 */
package com.cloud.play;

public class MediaPlayer extends android.media.MediaPlayer {
    /**
     * The decoder's info code for its download rate; extra is the rate in KB/s.
     */
    public static final int MEDIA_INFO_DOWNLOAD_RATE_CHANGED = 901;

    public interface OnHWRenderFailedListener {
        void onFailed();
    }

    public void setOnHWRenderFailedListener(OnHWRenderFailedListener listener) {
    }

    public void setBufferSize(long bufferSize) {
    }

    public void setVideoQuality(int quality) {
    }

    public void setDeinterlace(boolean deinterlace) {
    }
}
