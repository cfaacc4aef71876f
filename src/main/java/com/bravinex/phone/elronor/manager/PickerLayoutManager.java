/*
 * LinearLayoutManager for a wheel-style picker. A LinearSnapHelper settles scrolling with an item
 * at the centre, and each child is scaled, and optionally faded, by its distance from the centre
 * after every layout and before each scroll step. With a nonzero visibleCount, onMeasure sizes the
 * RecyclerView to that many items, using the first item's size, and pads both ends so the first
 * and last items can reach the centre. When scrolling goes idle, the snapped position is reported
 * to the OnSelectedListener. Instances come from the Builder, because the constructor is private.
 */
package com.bravinex.phone.elronor.manager;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearSnapHelper;

public final class PickerLayoutManager extends LinearLayoutManager {

    /**
     * 缩放比例参考值
     */
    private final float shrinkRatio;

    /**
     * 是否支持Alpha渐变
     */
    private final boolean alphaEnabled;

    private final int orientation;

    private final LinearSnapHelper snapHelper = new LinearSnapHelper();

    private final int visibleCount;
    private RecyclerView recyclerView;
    @Nullable
    private OnSelectedListener onSelectedListener;

    private void scaleChildrenVertically() {
        float parentCenter = getHeight() / 2f;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child != null) {
                float childCenter = (getDecoratedTop(child) + getDecoratedBottom(child)) / 2f;
                // Scale falls linearly from 1 at the centre to shrinkRatio at half the parent's
                // height away, and Math.min holds it there for anything farther out. Example:
                // height 600, shrinkRatio 0.6, child centre at 450 gives distance 150, so scale =
                // 1 - 0.4 * 150 / 300 = 0.8.
                float childScaleRatio = -1 * (1 - shrinkRatio) * Math.min(parentCenter, Math.abs(parentCenter - childCenter)) / parentCenter + 1;
                child.setScaleX(childScaleRatio);
                child.setScaleY(childScaleRatio);
                if (alphaEnabled) {
                    // Alpha reuses the scale value, so with shrinkRatio 0.6 the farthest children
                    // are drawn 60% opaque.
                    child.setAlpha(childScaleRatio);
                }
            }
        }
    }

    private void scaleChildrenHorizontally() {
        float parentCenter = getWidth() / 2f;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child != null) {
                float childCenter = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f;
                // Same formula as the vertical pass, measured along the width instead.
                float childScaleRatio = -1 * (1 - shrinkRatio) * Math.min(parentCenter, Math.abs(parentCenter - childCenter)) / parentCenter + 1;
                child.setScaleX(childScaleRatio);
                child.setScaleY(childScaleRatio);
                if (alphaEnabled) {
                    child.setAlpha(childScaleRatio);
                }
            }
        }
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // When this returns false, RecyclerView sizes itself through the onMeasure override below.
        // That happens whenever visibleCount is nonzero.
        return visibleCount == 0;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        scaleChildrenVertically();
        // Scaling uses child positions from before the base class moves them, so the applied scale
        // trails each scroll step by one step.
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        scaleChildrenHorizontally();
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // Stored so that onMeasure can read the view's minimum size and set its padding, and so
        // that onScrollStateChanged can pass the view to the listener.
        this.recyclerView = view;
        // Children may draw into the padding added in onMeasure, so the first and last items stay
        // visible there.
        this.recyclerView.setClipToPadding(false);
        // The snap helper makes scrolling stop with one item centred, and getCurrentPosition reads
        // that item back.
        snapHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        // onMeasure and onScrollStateChanged read recyclerView, so both rely on the view still being
        // attached.
        this.recyclerView = null;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        // Pre-layout passes, used for predictive item animations, are skipped so that scaling
        // applies only to the real layout.
        if (getItemCount() < 0 || state.isPreLayout()) {
            return;
        }
        // Scaling here covers the first display and data changes, when no scroll call has run yet.
        if (orientation == HORIZONTAL) {
            scaleChildrenHorizontally();
        } else if (orientation == VERTICAL) {
            scaleChildrenVertically();
        }
    }

    @Override
    public void onMeasure(@NonNull RecyclerView.Recycler recycler, @NonNull RecyclerView.State state, int widthSpec, int heightSpec) {
        // chooseSize combines the spec, the padding and the view's minimum size. These values are
        // kept as the result when there are no items or visibleCount is 0.
        int width = RecyclerView.LayoutManager.chooseSize(widthSpec,
                getPaddingLeft() + getPaddingRight(), ViewCompat.getMinimumWidth(recyclerView));
        int height = RecyclerView.LayoutManager.chooseSize(heightSpec,
                getPaddingTop() + getPaddingBottom(), ViewCompat.getMinimumHeight(recyclerView));
        if (state.getItemCount() != 0 && visibleCount != 0) {
            // Only position 0 is measured, so every item is sized as if it matched the first one.
            View child = recycler.getViewForPosition(0);
            measureChildWithMargins(child, widthSpec, heightSpec);
            // 留出内边距，使首尾条目也能滚动到中间位置
            if (orientation == HORIZONTAL) {
                int childWidth = child.getMeasuredWidth();
                // Integer division gives the number of slots beside the centre. For example,
                // visibleCount 5 with child width 40 gives padding 2 * 40 = 80 at each end and
                // width 200, whatever the width spec allowed. This replaces any padding set on the
                // RecyclerView elsewhere.
                int padding = ((visibleCount - 1) / 2) * childWidth;
                recyclerView.setPadding(padding, 0, padding, 0);
                width = childWidth * visibleCount;
            } else if (orientation == VERTICAL) {
                int childHeight = child.getMeasuredHeight();
                int padding = ((visibleCount - 1) / 2) * childHeight;
                recyclerView.setPadding(0, padding, 0, padding);
                height = childHeight * visibleCount;
            }
        }
        setMeasuredDimension(width, height);
    }

    public int getCurrentPosition() {
        View view = snapHelper.findSnapView(this);
        if (view == null) {
            // When no view can be snapped, for example when there are no children, position 0 is
            // reported.
            return 0;
        }
        return getPosition(view);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Only the idle state triggers a report, so the listener hears once when motion stops
        // rather than on every frame of a drag or fling.
        if (state != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        if (onSelectedListener == null) {
            return;
        }
        onSelectedListener.onSelected(recyclerView, getCurrentPosition());
    }

    public void setOnSelectedListener(@Nullable OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }

    /**
     * Private, so instances are built through Builder. Its defaults are vertical orientation,
     * three visible items, a shrink ratio of 0.6 and alpha fading on.
     */
    private PickerLayoutManager(Context context, int orientation,
                                boolean reverseLayout, int visibleCount,
                                float shrinkAmount, boolean alphaEnabled) {
        super(context, orientation, reverseLayout);
        this.visibleCount = visibleCount;
        this.orientation = orientation;
        this.alphaEnabled = alphaEnabled;
        this.shrinkRatio = shrinkAmount;
    }

    public static final class Builder {

        private final Context context;

        private int orientation = VERTICAL;

        /**
         * With the default of 3, onMeasure pads one item's size at each end, so the picker shows
         * the centred item and one neighbour on each side.
         */
        private int visibleCount = 3;

        private float shrinkRatio = 0.6f;

        private boolean alphaEnabled = true;

        private boolean reverseLayout;

        private OnSelectedListener onSelectedListener;

        public Builder(Context context) {
            this.context = context;
        }

        public PickerLayoutManager build() {
            PickerLayoutManager manager = new PickerLayoutManager(
                    context,
                    orientation,
                    reverseLayout,
                    visibleCount,
                    shrinkRatio,
                    alphaEnabled
            );
            // The listener is copied when the manager is built, so later Builder changes do not
            // reach a manager that already exists.
            manager.setOnSelectedListener(onSelectedListener);
            return manager;
        }

        public void attachTo(RecyclerView recyclerView) {
            // Each call builds a new manager, so one Builder can configure several RecyclerViews.
            recyclerView.setLayoutManager(this.build());
        }

        public Builder setAlphaEnabled(boolean alphaEnabled) {
            this.alphaEnabled = alphaEnabled;
            return this;
        }

        public Builder setVisibleCount(int visibleCount) {
            this.visibleCount = visibleCount;
            return this;
        }

        public Builder setOnSelectedListener(OnSelectedListener onSelectedListener) {
            this.onSelectedListener = onSelectedListener;
            return this;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder setReverseLayout(boolean reverseLayout) {
            this.reverseLayout = reverseLayout;
            return this;
        }

        /**
         * A value of 1 leaves every child at full size, values below 1 shrink off-centre children,
         * and values above 1 would enlarge them.
         */
        public Builder setShrinkRatio(float shrinkRatio) {
            this.shrinkRatio = shrinkRatio;
            return this;
        }
    }

    public interface OnSelectedListener {

        /**
         * position is the adapter position of the snapped item, or 0 when no item is snapped.
         */
        void onSelected(RecyclerView recyclerView, int position);
    }
}
