/*
 * Decides on each touch whether the parent may intercept the gesture, then lets ViewPager handle
 * the event as usual.
 */
package com.bravinex.phone.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that keeps a horizontal drag for itself while it can still page that way, so it
 * works inside another pager or scrolling parent.
 */
public class NestedViewPager extends ViewPager {

    private float downX;

    public NestedViewPager(Context context) {
        super(context);
    }

    public NestedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                // Claims the gesture at the start so the parent can't take it before the direction
                // is known.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging left shows the next page, dragging right the previous one
                int direction = (int) Math.signum(downX - event.getX());
                // At the last page, a left drag lets the parent intercept and scroll instead. A
                // drag with no horizontal movement yet keeps the claim.
                getParent().requestDisallowInterceptTouchEvent(direction == 0 || canScrollHorizontally(direction));
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }
}
