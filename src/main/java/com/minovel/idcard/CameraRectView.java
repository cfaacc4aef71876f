/*
 * Draws a translucent dark mask over the whole view except a centred card-shaped window, and marks
 * the window's four corners with short teal lines. The constructors chain to the three-argument
 * one, which loads the corner length and stroke width from dimension resources and builds both
 * paints once. onDraw recomputes the window from the current size on every draw.
 */
package com.minovel.idcard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import ocr.idcard.core.R;

/**
 * 相机界面顶层View
 */
public class CameraRectView extends View
{
	/**
	 * 角线宽度
	 */
	private int cornerLineWidth;
	/**
	 * 角线长度
	 */
	private int cornerLineLength;

	/**
	 * 角线画笔
	 */
	private Paint linePaint;

	/**
	 * 遮罩画笔
	 */
	private Paint maskPaint;

	/**
	 * 上部
	 */
	private Rect topRect;
	/**
	 * 底部
	 */
	private Rect bottomRect;
	/**
	 * 左边
	 */
	private Rect leftRect;
	/**
	 * 右边
	 */
	private Rect rightRect;

	public CameraRectView(Context context)
	{
		this(context, null);
	}

	public CameraRectView(Context context, @Nullable AttributeSet attrs)
	{
		this(context, attrs, -1);
	}

	public CameraRectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		cornerLineLength = (int) getResources().getDimension(R.dimen.camera_rect_line_length);
		cornerLineWidth = (int) getResources().getDimension(R.dimen.camera_rect_lint_width);
		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setColor(Color.parseColor("#59D4D1"));
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(cornerLineWidth);

		maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// An alpha of 0x66 makes the mask black at about 40% opacity.
		maskPaint.setColor(Color.parseColor("#66000000"));
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		int measuredWidth = getWidth();
		int measuredHeight = getHeight();

		double widthPercent = 0.8d;
		// The side margin is 0.8 × 0.125 = 10% of the width, so the window spans 80% of it. Its
		// top sits at 14% of the height, and its height is 0.8 × width / 0.68. Example: a
		// 1000x2000 view gives left 100, right 900, top 280 and bottom 280 + 1176 = 1456.
		int left = (int) (widthPercent * 0.125d * (double) measuredWidth);
		int top = (int) (measuredHeight * 0.14);
		int right = measuredWidth - left;
		int bottom = top + (int) (((double) measuredWidth * widthPercent) / 0.68d);

		// Four rectangles tile the area around the window, leaving it unmasked; the side strips
		// span only from top to bottom, so no mask area is painted twice.
		topRect = new Rect(0, 0, measuredWidth, top);
		canvas.drawRect(topRect, maskPaint);

		bottomRect = new Rect(0, bottom, measuredWidth, measuredHeight);
		canvas.drawRect(bottomRect, maskPaint);

		leftRect = new Rect(0, top, left, bottom);
		canvas.drawRect(leftRect, maskPaint);

		rightRect = new Rect(right, top, measuredWidth, bottom);
		canvas.drawRect(rightRect, maskPaint);

		// 通过drawLine画出矩形的四个角
		// 左上角hor
		canvas.drawLine(left, top, left + cornerLineLength, top, linePaint);
		// 左上角vet
		canvas.drawLine(left, top, left, top + cornerLineLength, linePaint);

		// 右上角hor
		canvas.drawLine(right, top, right - cornerLineLength, top, linePaint);
		// 右上角vet
		canvas.drawLine(right, top, right, top + cornerLineLength, linePaint);

		// 左下角hor
		canvas.drawLine(left, bottom, left + cornerLineLength, bottom, linePaint);
		// 左下角vet
		canvas.drawLine(left, bottom, left, bottom - cornerLineLength, linePaint);

		// 右下角hor
		canvas.drawLine(right, bottom, right - cornerLineLength, bottom, linePaint);
		// 右下角vet
		canvas.drawLine(right, bottom, right, bottom - cornerLineLength, linePaint);
	}
}
