/*
 * Adds nothing to FrameLayout. Its only constructor takes all four arguments, which needs API 21
 * or later.
 */
package com.bravinex.phone.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The frame that the player views inflate their layout into.
 */
public class BaseLayout extends FrameLayout {

    public BaseLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
