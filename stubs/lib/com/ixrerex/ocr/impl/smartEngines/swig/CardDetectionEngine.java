// Stand-in for the card-scan kit's native card detection engine (the maker's binary can't be had).
// It finds the card's four edges where the kit's frame expects them, measures the frame's focus,
// and tells when a sharp card has stood long enough, naming the best shot to read it from. The
// digits are read by the OCR server from the picture that the kit sends.
package com.ixrerex.ocr.impl.smartEngines.swig;

import java.util.ArrayDeque;
import java.util.Deque;

public class CardDetectionEngine {
    private EngineParameters parameters = new EngineParameters();
    private boolean session;
    private int frames;
    private int goodRun;
    /** The latest best shots: frame index and focus score. */
    private final Deque<double[]> bestShots = new ArrayDeque<>();

    public void configure(EngineParameters parameters) throws OcrEngineException {
        this.parameters = parameters;
    }

    public void beginSession() throws OcrEngineException {
        session = true;
        frames = 0;
        goodRun = 0;
        bestShots.clear();
    }

    public OcrCardDetectionResult processFrame(byte[] yuv, int timestampMs, int w, int h, FrameFormat format) throws OcrEngineException {
        if (!session) {
            throw new OcrEngineException("no session");
        }
        if (format != FrameFormat.YUV || yuv.length < w * h) {
            throw new OcrEngineException("not a YUV frame of " + w + "x" + h);
        }
        int left = (int) (parameters.get("roi_left_margin", 0) * w);
        int right = w - 1 - (int) (parameters.get("roi_right_margin", 0) * w);
        int top = (int) (parameters.get("roi_top_margin", 0) * h);
        int bottom = h - 1 - (int) (parameters.get("roi_bottom_margin", 0) * h);
        int dx = (int) (parameters.get("roi_horizontal_deviation", 0) * w);
        int dy = (int) (parameters.get("roi_vertical_deviation", 0) * h);
        double magnitude = parameters.get("edge_mag_low_threshold", 50);
        boolean[] edges = {
                line(yuv, w, h, left - dx, left + dx, top, bottom, true, magnitude) >= parameters.get("ldp_left_line_weight_threshold", 54),
                line(yuv, w, h, top - dy, top + dy, left, right, false, magnitude) >= parameters.get("ldp_top_line_weight_threshold", 90),
                line(yuv, w, h, right - dx, right + dx, top, bottom, true, magnitude) >= parameters.get("ldp_right_line_weight_threshold", 54),
                line(yuv, w, h, bottom - dy, bottom + dy, left, right, false, magnitude) >= parameters.get("ldp_bottom_line_weight_threshold", 90) };
        double focus = focus(yuv, w, left, right, top, bottom);
        boolean sharp = focus >= parameters.get("focus_score_hard_threshold", 150);
        boolean all = edges[0] && edges[1] && edges[2] && edges[3];
        int index = ++frames;
        goodRun = all && sharp ? goodRun + 1 : 0;
        boolean bestShot = false;
        if (all && sharp) {
            int kept = (int) parameters.get("number_of_best_shot_images", 5);
            double lowest = Double.MAX_VALUE;
            for (double[] shot : bestShots) {
                lowest = Math.min(lowest, shot[1]);
            }
            bestShot = bestShots.size() < kept || focus >= lowest;
            if (bestShot) {
                bestShots.addLast(new double[] { index, focus });
                if (bestShots.size() > kept) {
                    bestShots.removeFirst();
                }
            }
        }
        boolean detected = goodRun >= parameters.get("good_sate_run_length", 3) && !bestShots.isEmpty();
        if (detected) {
            double[] best = bestShots.getFirst();
            for (double[] shot : bestShots) {
                best = shot[1] > best[1] ? shot : best;
            }
            index = (int) best[0];
        }
        OcrCardDetectionResult result = new OcrCardDetectionResult(edges, false, detected, bestShot, index);
        // a card in view that is not sharp asks for the camera's focus
        return sharp || !result.isCardPresent() ? result : new OcrCardDetectionResult(edges, true, detected, bestShot, index);
    }

    /**
     * The strongest straight line between the two positions (columns when vertical, else rows):
     * the share, in percent, of its pixels from one end to the other where the brightness steps by
     * at least the magnitude across it.
     */
    private static double line(byte[] yuv, int w, int h, int from, int to, int start, int end, boolean vertical, double magnitude) {
        int limit = vertical ? w : h;
        double best = 0;
        for (int p = Math.max(1, from); p <= Math.min(limit - 2, to); p++) {
            int edge = 0;
            for (int q = start; q <= end; q++) {
                int before = vertical ? luma(yuv, w, p - 1, q) : luma(yuv, w, q, p - 1);
                int after = vertical ? luma(yuv, w, p + 1, q) : luma(yuv, w, q, p + 1);
                edge += Math.abs(after - before) >= magnitude ? 1 : 0;
            }
            best = Math.max(best, 100.0 * edge / (end - start + 1));
        }
        return best;
    }

    /** The variance of the Laplacian inside the region: high where the picture is sharp. */
    private static double focus(byte[] yuv, int w, int left, int right, int top, int bottom) {
        double sum = 0, squares = 0;
        int n = 0;
        for (int y = top + 1; y < bottom; y++) {
            for (int x = left + 1; x < right; x++) {
                int laplacian = 4 * luma(yuv, w, x, y) - luma(yuv, w, x - 1, y) - luma(yuv, w, x + 1, y)
                        - luma(yuv, w, x, y - 1) - luma(yuv, w, x, y + 1);
                sum += laplacian;
                squares += (double) laplacian * laplacian;
                n++;
            }
        }
        return n == 0 ? 0 : squares / n - (sum / n) * (sum / n);
    }

    private static int luma(byte[] yuv, int w, int x, int y) {
        return yuv[y * w + x] & 0xff;
    }
}
