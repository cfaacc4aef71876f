/*
 * Draws a clockwise arc from the top of a circle centred in the view, covering progress/max of a
 * full turn. Radius, stroke width and colour are read once from XML attributes into a single
 * Paint; setProgress stores the values and schedules a redraw, and onDraw recomputes the centre
 * from the current size each time.
 */
package com.bravinex.phone.audioplay.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.bravinex.phone.audioplay.R;

/**
 * The type Round progress view.
 */
public class MusicRoundProgressView extends View {
    private Paint paint;

    /**
     * Defaults are 40 for the radius, 5 for the stroke width and white for the colour when the
     * attributes are absent.
     */
    private float radius; //View半径
    private float strokeWidth; //进度条宽度
    private int strokeColor;  //进度条颜色

    private float drawRadius;
    private int centerX,centerY;

    private int progress;
    private int max;

    /**
     * Instantiates a new Round progress view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public MusicRoundProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressView);
        radius = attributes.getDimension(R.styleable.RoundProgressView_radius, 40f);
        strokeWidth = attributes.getDimension(R.styleable.RoundProgressView_strokeWidth, 5f);
        strokeColor = attributes.getColor(R.styleable.RoundProgressView_strokeColor, Color.WHITE);
        attributes.recycle();
        // Adding half the stroke puts the stroke's inner edge at radius: 40 and 5 give 42.5, so
        // the stroke spans 40 to 45.
        drawRadius = radius+strokeWidth/2;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(strokeColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
    }

    /**
     * Sets progress.
     *
     * @param progress the progress
     * @param max      the max 进度，总进度
     */
    public void setProgress(int progress, int max) {
        this.progress = progress;
        this.max = max;
        // 更新View
        postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        centerX = getWidth()/2;
        centerY = getHeight()/2;
        // A progress of zero or less draws nothing.
        if(progress>0) {
            RectF oval = new RectF();
            oval.left = centerX - drawRadius;
            oval.top = centerY - drawRadius;
            // centerX + 2 * drawRadius - drawRadius equals centerX + drawRadius, so the oval is a
            // square with side 2 * drawRadius around the centre.
            oval.right = centerX + 2 * drawRadius - drawRadius;
            oval.bottom = centerY + 2 * drawRadius - drawRadius;
            // The cast runs before the division, so the sweep is float division: progress 30 of
            // max 120 gives 0.25 * 360 = 90 degrees, starting at -90 (the top).
            canvas.drawArc(oval, -90, (float) progress / max * 360, false, paint);
        }
    }
}
