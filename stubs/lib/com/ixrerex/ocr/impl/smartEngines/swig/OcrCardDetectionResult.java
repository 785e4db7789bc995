// Stand-in for the card-scan kit's native card detection engine: what it found in one frame.
package com.ixrerex.ocr.impl.smartEngines.swig;

public class OcrCardDetectionResult {
    final boolean[] edges;
    final boolean needsFocus;
    final boolean detected;
    final boolean bestShot;
    final int frameIndex;

    OcrCardDetectionResult(boolean[] edges, boolean needsFocus, boolean detected, boolean bestShot, int frameIndex) {
        this.edges = edges;
        this.needsFocus = needsFocus;
        this.detected = detected;
        this.bestShot = bestShot;
        this.frameIndex = frameIndex;
    }

    public boolean hasLeftEdge() {
        return edges[0];
    }

    public boolean hasTopEdge() {
        return edges[1];
    }

    public boolean hasRightEdge() {
        return edges[2];
    }

    public boolean hasBottomEdge() {
        return edges[3];
    }

    /** Two or more of the card's edges are in their places. */
    public boolean isCardPresent() {
        int found = 0;
        for (boolean edge : edges) {
            found += edge ? 1 : 0;
        }
        return found >= 2;
    }

    public boolean needsFocus() {
        return needsFocus;
    }

    /** The card has stood, sharp and with all four edges, for enough frames. */
    public boolean isCardDetected() {
        return detected;
    }

    /** Whether this frame is one of the session's best shots (the caller keeps those). */
    public boolean isBestShot() {
        return bestShot;
    }

    /** This frame's number; once the card is detected, the number of the best shot to read it from. */
    public int getFrameIndex() {
        return frameIndex;
    }
}
