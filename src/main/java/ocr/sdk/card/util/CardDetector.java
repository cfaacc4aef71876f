/*
 * Runs two independent checks on each preview frame of the live scan, and keeps no state between
 * calls. isTooDark samples the luminance bytes. checkPosition measures the four edges of the
 * detected quadrilateral and tests distance, then perspective tilt, then in-plane rotation, so the
 * first failing test decides the code.
 */
package ocr.sdk.card.util;

/**
 * Judges a preview frame for the live ID-card scan: its light, and the position of the card whose
 * corners (0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left) the OCR kernel found.
 */
public class CardDetector {

    /**
     * True when the mean brightness of the NV21 frame's Y plane is below 50 of 255.
     */
    public boolean isTooDark(byte[] frame, int width, int height) {
        long sum = 0;
        int n = 0;
        // Reads every 16th byte of the first width*height bytes, which in NV21 is the Y plane, so
        // chroma never counts. For example, 640x480 gives 19 200 samples.
        for (int i = 0; i < width * height; i += 16) {
            sum += frame[i] & 0xff;
            n++;
        }
        // Comparing sum with 50*n keeps the mean test in integer arithmetic. A zero-sized frame
        // gives n = 0 and is never reported as dark.
        return n > 0 && sum < 50L * n;
    }

    /**
     * 0 position fine (or no card to judge), 1 too far (the card spans less than half the frame
     * width), 2 tilted (opposite edges differ by more than 15%), 3 rotated (top edge more than 10
     * degrees off level).
     */
    public int checkPosition(int width, int height, int[] x, int[] y) {
        // Edge lengths come from the corner order; x and y need at least four entries each.
        double top = Math.hypot(x[1] - x[0], y[1] - y[0]);
        double bottom = Math.hypot(x[2] - x[3], y[2] - y[3]);
        double left = Math.hypot(x[3] - x[0], y[3] - y[0]);
        double right = Math.hypot(x[2] - x[1], y[2] - y[1]);
        // Any zero-length edge, for example all corners at 0 when no card was found, is reported
        // as 0 instead of being judged.
        if (top == 0 || bottom == 0 || left == 0 || right == 0) return 0;
        // Uses the mean of the horizontal edges. With width 1280 and edges of 600 and 620, the
        // mean is 610, below 640, so the result is 1.
        if ((top + bottom) / 2 < width * 0.5) return 1;
        // With top 400 and bottom 330, the difference is 70, above 0.15*400 = 60, so the result is
        // 2.
        if (Math.abs(top - bottom) > 0.15 * Math.max(top, bottom) || Math.abs(left - right) > 0.15 * Math.max(left, right)) return 2;
        // Takes the top edge's angle from horizontal. A card upside down, whose top edge points
        // left, measures about 180° and also yields 3.
        if (Math.abs(Math.toDegrees(Math.atan2(y[1] - y[0], x[1] - x[0]))) > 10) return 3;
        return 0;
    }
}
