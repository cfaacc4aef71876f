/*
 * Builds a settings row in code with a label that takes the spare width and a value that wraps its
 * text, with an optional trailing icon. The constructor applies the XML attributes through the
 * same chainable setters that code uses later.
 */
package com.bravinex.phone.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.bravinex.phone.elronor.R;

/**
 * A settings row: a label on the left, a value and an optional icon (an arrow) on the right.
 * Layouts set them with bar_leftText, bar_rightText and bar_rightDrawable.
 */
public class SettingBar extends LinearLayout {

    private final TextView leftView;
    private final TextView rightView;

    public SettingBar(Context context) {
        this(context, null);
    }

    public SettingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Truncating conversion: at density 2.75, 15 dp is 41.25 px and becomes 41.
        int padding = dp(15);
        setPadding(padding, 0, padding, 0);
        setMinimumHeight(dp(50));

        leftView = new TextView(context);
        leftView.setTextColor(getResources().getColor(R.color.ui_text));
        leftView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // Width 0 with weight 1 lets the label fill whatever the value leaves, so a long label
        // can't push the value off the row.
        addView(leftView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        rightView = new TextView(context);
        rightView.setTextColor(getResources().getColor(R.color.ui_text_hint));
        rightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        rightView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        rightView.setCompoundDrawablePadding(dp(6));
        addView(rightView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SettingBar);
        // getText returns null for an absent attribute, which leaves that text view empty.
        setLeftText(array.getText(R.styleable.SettingBar_bar_leftText));
        setRightText(array.getText(R.styleable.SettingBar_bar_rightText));
        // A missing attribute yields 0, which, as setRightDrawable notes, means no icon.
        setRightDrawable(array.getResourceId(R.styleable.SettingBar_bar_rightDrawable, 0));
        // Must come after the last read, because the TypedArray is released for reuse.
        array.recycle();
    }

    public SettingBar setLeftText(CharSequence text) {
        leftView.setText(text);
        return this;
    }

    public SettingBar setRightText(CharSequence text) {
        rightView.setText(text);
        return this;
    }

    /** 0 removes the icon */
    public SettingBar setRightDrawable(@DrawableRes int id) {
        // The drawable sits at the end of the value text, spaced from it by the 6 dp padding set
        // above.
        rightView.setCompoundDrawablesWithIntrinsicBounds(0, 0, id, 0);
        return this;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
