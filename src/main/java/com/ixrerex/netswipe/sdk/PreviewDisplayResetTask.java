/*
 * Runnable posted after a card is captured that detaches the preview surface from the shared
 * static camera; an IOException from setPreviewDisplay is ignored.
 */
package com.ixrerex.netswipe.sdk;

import java.io.IOException;

/**
 * Detaches the preview display from the camera.
 */
final class PreviewDisplayResetTask implements Runnable {
    final PreviewFrameCallback owner;

    PreviewDisplayResetTask(PreviewFrameCallback owner) {
        this.owner = owner;
    }

    public final void run() {
        try {
            ScanCardActivity.camera.setPreviewDisplay(null);
        } catch (IOException ignored) {
        }
    }
}
