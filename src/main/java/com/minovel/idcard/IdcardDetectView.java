/*
 * Draws a detected card outline over a camera preview: the quadrilateral is stroked in the border
 * colour, and four translucent regions darken everything outside it. Detection results arrive
 * through setDetectResult, possibly from a non-UI thread, and are mapped into view coordinates.
 * onDraw records the canvas size that this mapping needs and draws only while a card is marked
 * detected. Before the first draw the size is zero, so every result counts as a miss.
 */
package com.minovel.idcard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import lib.idscan.core.R;

public class IdcardDetectView extends View {

    /**
     * Translucent black (alpha 0x88) used for the regions outside the card.
     */
    private int maskColor = 0x88000000;
    private int borderColor = 0xff59d4d1;

    private boolean detected = false;
    private int viewWidth = 0;
    private int viewHeight = 0;
    /**
     * Counts rejected results in a row. The outline is cleared only on the fifth, so isolated
     * misses keep the last outline on screen.
     */
    private int missCount = 0;

    /**
     * View-space corners, in the order they are joined around the quadrilateral; drawRegions reads
     * them as top-left, top-right, bottom-right, bottom-left.
     */
    private int[] cornerX;
    private int[] cornerY;
    private Path topPath;
    private Path leftPath;
    private Path rightPath;
    private Path bottomPath;
    private Path cardPath;

    private Paint fillPaint;
    private Paint strokePaint;

    public IdcardDetectView(Context context) {
        this(context, null);
    }

    public IdcardDetectView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public IdcardDetectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cornerX = new int[4];
        cornerY = new int[4];
        float rectLineWidth = getResources().getDimension(R.dimen.camera_rect_lint_width);
        fillPaint = new Paint();
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(borderColor);
        strokePaint.setStrokeWidth(rectLineWidth);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Uses postInvalidate, so it may be called off the UI thread; it and onDraw hold the view's
     * lock, so a drawing never reads corners half updated. Camera points are turned 90
     * degrees into the view: view x = (cameraHeight - y) scaled, view y = x scaled. Camera
     * 1920x1080 to a 1080x1920 view maps (960, 540) to (540, 960).
     */
    public synchronized void setDetectResult(int[] x, int[] y, int cameraWidth, int cameraHeight) {

        // A result is a miss when the view size is still unknown or when the compared corner
        // coordinates coincide.
        if (viewWidth == 0 || viewHeight == 0 || x[0] == x[3] || y[2] == y[0]) {
            missCount++;
            if (missCount == 5) {
                missCount = 0;
                detected = false;
                postInvalidate();
            }
        } else {
            missCount = 0;
            // View corner i comes from camera point i-1 (corner 0 from point 3), matching the
            // quarter-turn mapping. Multiplying before dividing keeps integer precision.
            cornerX[0] = (cameraHeight - y[3]) * viewWidth / cameraHeight;
            cornerY[0] = x[3] * viewHeight / cameraWidth;
            cornerX[1] = (cameraHeight - y[0]) * viewWidth / cameraHeight;
            cornerY[1] = x[0] * viewHeight / cameraWidth;
            cornerX[2] = (cameraHeight - y[1]) * viewWidth / cameraHeight;
            cornerY[2] = x[1] * viewHeight / cameraWidth;
            cornerX[3] = (cameraHeight - y[2]) * viewWidth / cameraHeight;
            cornerY[3] = x[2] * viewHeight / cameraWidth;
            detected = true;
            postInvalidate();
        }
    }

    /**
     * Strokes the card outline first, then fills four quadrilaterals that each join one view edge
     * to the matching card edge. Together they cover the whole view outside the card, as long as
     * the corners keep the drawing order described above.
     */
    private void drawRegions(Canvas canvas, int width, int height) {
        cardPath = new Path();
        cardPath.moveTo(cornerX[0], cornerY[0]);
        cardPath.lineTo(cornerX[1], cornerY[1]);
        cardPath.lineTo(cornerX[2], cornerY[2]);
        cardPath.lineTo(cornerX[3], cornerY[3]);
        cardPath.close();
        canvas.drawPath(cardPath, strokePaint);

        fillPaint.setColor(maskColor);
        topPath = new Path();
        topPath.moveTo(0, 0);
        topPath.lineTo(width, 0);
        topPath.lineTo(cornerX[1], cornerY[1]);
        topPath.lineTo(cornerX[0], cornerY[0]);
        topPath.close();
        canvas.drawPath(topPath, fillPaint);

        leftPath = new Path();
        leftPath.moveTo(0, 0);
        leftPath.lineTo(cornerX[0], cornerY[0]);
        leftPath.lineTo(cornerX[3], cornerY[3]);
        leftPath.lineTo(0, height);
        leftPath.close();
        canvas.drawPath(leftPath, fillPaint);

        rightPath = new Path();
        rightPath.moveTo(cornerX[1], cornerY[1]);
        rightPath.lineTo(width, 0);
        rightPath.lineTo(width, height);
        rightPath.lineTo(cornerX[2], cornerY[2]);
        rightPath.close();
        canvas.drawPath(rightPath, fillPaint);

        bottomPath = new Path();
        bottomPath.moveTo(0, height);
        bottomPath.lineTo(cornerX[3], cornerY[3]);
        bottomPath.lineTo(cornerX[2], cornerY[2]);
        bottomPath.lineTo(width, height);
        bottomPath.close();
        canvas.drawPath(bottomPath, fillPaint);
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        // The canvas size is captured on every draw for setDetectResult's mapping. When nothing is
        // detected, no path is drawn, so the view stays transparent.
        viewWidth = canvas.getWidth();
        viewHeight = canvas.getHeight();
        if (detected) {
            drawRegions(canvas, viewWidth, viewHeight);
        } else {
            cardPath = new Path();
            topPath = new Path();
            leftPath = new Path();
            rightPath = new Path();
        }
    }
}
