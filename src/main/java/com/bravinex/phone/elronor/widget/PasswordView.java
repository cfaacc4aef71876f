/*
 * Draws a fixed six-cell outlined box with one dot in each filled cell, for masked entry of up to
 * six characters; it reads no input itself. A caller reports how many characters have been entered
 * through setFilledCount, which stores the count and requests a redraw. onDraw then renders the
 * border, the cell dividers and the dots from that count.
 */
package com.bravinex.phone.elronor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.bravinex.phone.elronor.R;

public final class PasswordView extends View {
    private int filledCount = 0;
    private final Paint linePaint;
    private final Paint dotPaint;
    /**
     * The outer rectangle spans all six cells, so it is built once in the constructor from the
     * cell size rather than on each draw.
     */
    private final Path borderPath;
    private final int itemWidth;
    private final int itemHeight;

    private static final int DOT_RADIUS = 15;

    private static final int DOT_COLOR = 0xFF666666;

    private static final int LINE_COLOR = 0xFFECECEC;

    public static final int PASSWORD_LENGTH = 6;

    public PasswordView(Context context) {
        this(context, null);
    }

    public PasswordView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PasswordView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public PasswordView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        itemWidth = (int) (getResources().getDimension(R.dimen.dp_44));
        itemHeight = (int) (getResources().getDimension(R.dimen.dp_41));
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(LINE_COLOR);
        linePaint.setStyle(Paint.Style.STROKE);
        borderPath = new Path();
        borderPath.moveTo(0, 0);
        borderPath.lineTo(itemWidth * PASSWORD_LENGTH, 0);
        borderPath.lineTo(itemWidth * PASSWORD_LENGTH, itemHeight);
        borderPath.lineTo(0, itemHeight);
        borderPath.close();
        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(DOT_COLOR);
    }

    public void setFilledCount(int count) {
        filledCount = count;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The stroke width is set again on every draw because the same paint draws both the
        // thicker border and the thinner dividers.
        linePaint.setStrokeWidth(5f);
        canvas.drawPath(borderPath, linePaint);
        linePaint.setStrokeWidth(3f);
        // Dividers at i = 1 to 5 split the width into six cells.
        for (int i = 1; i < PASSWORD_LENGTH; i++) {
            canvas.drawLine(itemWidth * i, 0, itemWidth * i, itemHeight, linePaint);
        }
        if (filledCount == 0)
            return;
        for (int i = 1; i <= filledCount; i++) {
            // Dot i sits in the middle of cell i: with itemWidth 44 and itemHeight 41, the first
            // dot is at (22, 20.5) and the third at (110, 20.5).
            canvas.drawCircle(itemWidth * i - itemWidth / 2.0f, itemHeight / 2.0f, DOT_RADIUS, dotPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        // When the parent leaves the size open, the width and height are replaced by exact specs
        // for the full grid; an EXACTLY spec from the parent is kept as given.
        if (modeWidth == MeasureSpec.AT_MOST || modeWidth == MeasureSpec.UNSPECIFIED) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(itemWidth * PASSWORD_LENGTH, MeasureSpec.EXACTLY);
        }

        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        if (modeHeight == MeasureSpec.AT_MOST || modeHeight == MeasureSpec.UNSPECIFIED) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY);
        }
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }
}
