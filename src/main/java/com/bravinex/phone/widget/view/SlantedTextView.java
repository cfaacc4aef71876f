/*
 * Draws a corner ribbon in onDraw: a filled four-sided band plus centred text rotated 45 degrees
 * to follow it. The band is sized from the smaller side and anchored to the right edge.
 */
package com.bravinex.phone.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.bravinex.phone.elronor.R;

/**
 * A corner badge: a diagonal band across the top-right corner with its text along the band.
 */
public class SlantedTextView extends View {

    private final Paint bandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path band = new Path();
    private CharSequence text = "";

    public SlantedTextView(Context context) {
        this(context, null);
    }

    public SlantedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bandPaint.setColor(getResources().getColor(R.color.ui_accent));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void setText(CharSequence text) {
        this.text = text != null ? text : "";
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Using the smaller side keeps the band square on a non-square view, and right pins it to
        // the right edge.
        float size = Math.min(getWidth(), getHeight());
        float right = getWidth();
        // The band lies between the corner's diagonal and a parallel line 40 % of the size nearer
        float near = size * 0.6f;
        band.reset();
        // On a 100 by 100 view the corners are (0,0), (40,0), (100,60) and (100,100).
        band.moveTo(right - size, 0);
        band.lineTo(right - near, 0);
        band.lineTo(right, near);
        band.lineTo(right, size);
        band.close();
        canvas.drawPath(band, bandPaint);

        // The text centre sits on the band's midline. On a 100 by 100 view, middle is 80, giving
        // the point (60,40), halfway between the two diagonals.
        float middle = (size + near) / 2;
        float x = right - middle / 2;
        float y = middle / 2;
        canvas.save();
        canvas.rotate(45, x, y);
        // ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // until the glyphs are centred on y.
        canvas.drawText(text.toString(), x, y - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        canvas.restore();
    }
}
