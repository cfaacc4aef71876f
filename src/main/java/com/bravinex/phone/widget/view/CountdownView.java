/*
 * Runs a one-minute countdown on a button and then restores it. The saved idle text and the
 * remaining count are shared between start and tick, and a single tick Runnable posts itself once
 * a second.
 */
package com.bravinex.phone.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.bravinex.phone.elronor.R;

/**
 * A send-code button: start() disables it and counts down the seconds in its text, then puts
 * the text back and enables it again.
 */
public class CountdownView extends AppCompatTextView {

    private static final int TOTAL_SECONDS = 60;

    private final Runnable tick = this::tick;
    private CharSequence idleText;
    /**
     * 0 means no countdown is running, which is how start tells a fresh start from a restart.
     */
    private int remaining;

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        removeCallbacks(tick);
        // Saves the text only when idle, so restarting mid-count doesn't keep "45 s"-style text as
        // the text to restore.
        if (remaining == 0) {
            idleText = getText();
        }
        remaining = TOTAL_SECONDS;
        setEnabled(false);
        tick();
    }

    private void tick() {
        if (remaining == 0) {
            setText(idleText);
            setEnabled(true);
            return;
        }
        // Shows the count and then decrements it, so the text reads 60 down to 1, and the call
        // after 1 restores the idle text and enables the view.
        setText(getContext().getString(R.string.countdown_format, remaining--));
        postDelayed(tick, 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops any pending tick so nothing runs on a view that has left the window.
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
