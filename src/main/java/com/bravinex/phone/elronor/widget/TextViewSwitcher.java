/*
 * Runs a vertical ticker that shows one child at a time and slides to the next every three
 * seconds. rebuild runs whenever the counter or the factory changes and needs both to be set. A
 * single flip Runnable chains itself through postDelayed, and each start point removes it first so
 * two chains never run at once. Window attach and detach restart and stop that chain.
 */
package com.bravinex.phone.elronor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewAnimator;

/**
 * Shows one item at a time and moves up to the next every few seconds (a news ticker). The
 * items come from an ItemCounter and a ViewFactory; a tap reports the shown item's position.
 */
public class TextViewSwitcher extends ViewAnimator {

    private static final int INTERVAL_MS = 3000;

    /**
     * One instance, so removeCallbacks matches the exact Runnable that was posted.
     */
    private final Runnable flip = this::flip;
    private ItemCounter itemCounter;
    private ViewFactory viewFactory;
    private OnItemClickListener itemClickListener;

    public TextViewSwitcher(Context context) {
        this(context, null);
    }

    public TextViewSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Positions are fractions of the view's own height. The new item enters from one height
        // below, and the old one leaves one height upward.
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
        setOnClickListener(view -> {
            if (itemClickListener != null && getChildCount() > 0) {
                // Views are added in position order, so the shown child's index is the item's
                // position.
                itemClickListener.onClick(getDisplayedChild());
            }
        });
    }

    public void setItemCounter(ItemCounter itemCounter) {
        this.itemCounter = itemCounter;
        rebuild();
    }

    public void setViewFactory(ViewFactory viewFactory) {
        this.viewFactory = viewFactory;
        rebuild();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /** Makes a view for each item, then switches through them while there are two or more */
    private void rebuild() {
        // Stops the old timer before the views it would flip are removed.
        removeCallbacks(flip);
        removeAllViews();
        if (itemCounter == null || viewFactory == null) {
            return;
        }
        int count = itemCounter.getCount();
        for (int i = 0; i < count; i++) {
            addView(viewFactory.makeView(getContext(), this, i));
        }
        // A single item stays put, and zero items leave the switcher empty.
        if (count > 1) {
            postDelayed(flip, INTERVAL_MS);
        }
    }

    private void flip() {
        // showNext wraps from the last child back to the first, so the ticker loops.
        showNext();
        postDelayed(flip, INTERVAL_MS);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(flip);
        // Resumes after a reattach, but only when there is something to switch between.
        if (getChildCount() > 1) {
            postDelayed(flip, INTERVAL_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the chain so the Runnable no longer keeps firing while the view is off screen.
        removeCallbacks(flip);
        super.onDetachedFromWindow();
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(400);
        return animation;
    }

    public interface ItemCounter {

        int getCount();
    }

    public interface ViewFactory {

        /** The view of the item at position; parent is the switcher that will hold it */
        View makeView(Context context, View parent, int position);
    }

    public interface OnItemClickListener {

        void onClick(int position);
    }
}
