/*
 * Covers its content with a white status overlay that can show a progress spinner, an icon, a hint
 * and retry-on-tap. The overlay is built lazily the first time show runs, and every setter calls
 * show first, so setting any part also makes the overlay visible. hide only changes visibility and
 * keeps the built views for reuse.
 */
package com.bravinex.phone.elronor.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 *    desc   : 状态布局：在内容之上显示加载中、空数据、错误（点击重试）
 */
public final class StatusLayout extends FrameLayout {

    /** 重试监听 */
    public interface RetryListener {

        void onRetry(StatusLayout layout);
    }

    /**
     * Null until the first show. After that it is the last child added by createStatusView, sized
     * to fill the layout.
     */
    private LinearLayout mStatusView;
    private ProgressBar mProgressView;
    private ImageView mIconView;
    private TextView mHintView;
    private RetryListener mListener;

    public StatusLayout(Context context) {
        this(context, null);
    }

    public StatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        if (mStatusView == null) {
            createStatusView();
        }
        // 状态视图始终在最上层
        if (indexOfChild(mStatusView) != getChildCount() - 1) {
            mStatusView.bringToFront();
        }
        mStatusView.setVisibility(VISIBLE);
    }

    public void hide() {
        // Does nothing when the overlay was never built or is already hidden.
        if (isShow()) {
            mStatusView.setVisibility(GONE);
        }
    }

    public boolean isShow() {
        return mStatusView != null && mStatusView.getVisibility() == VISIBLE;
    }

    /** 显示或隐藏加载进度 */
    public void setLoading(boolean loading) {
        // The spinner of a newly built overlay is visible from the start, so hiding it takes an
        // explicit setLoading(false).
        show();
        mProgressView.setVisibility(loading ? VISIBLE : GONE);
    }

    public void setIcon(Drawable drawable) {
        show();
        mIconView.setImageDrawable(drawable);
        // A null drawable hides the icon so it takes no space in the vertical stack.
        mIconView.setVisibility(drawable == null ? GONE : VISIBLE);
    }

    public void setHint(CharSequence hint) {
        show();
        mHintView.setText(hint);
        // A null or empty hint hides the text view, padding included.
        mHintView.setVisibility(hint == null || hint.length() == 0 ? GONE : VISIBLE);
    }

    /** 设置后点击状态视图重试，null 时不响应点击 */
    public void setOnRetryListener(RetryListener listener) {
        show();
        mListener = listener;
    }

    private void createStatusView() {
        Context context = getContext();
        mStatusView = new LinearLayout(context);
        mStatusView.setOrientation(LinearLayout.VERTICAL);
        mStatusView.setGravity(Gravity.CENTER);
        mStatusView.setBackgroundColor(Color.WHITE);
        // 挡住下面的内容
        mStatusView.setClickable(true);
        mStatusView.setOnClickListener(v -> {
            // The listener is read at tap time, so changing it later needs no new click listener.
            if (mListener != null) {
                mListener.onRetry(this);
            }
        });
        mProgressView = new ProgressBar(context);
        mIconView = new ImageView(context);
        mHintView = new TextView(context);
        mHintView.setGravity(Gravity.CENTER);
        mHintView.setTextColor(0xFF999999);
        mHintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        mHintView.setPadding(padding, padding, padding, padding);
        mStatusView.addView(mProgressView);
        mStatusView.addView(mIconView);
        mStatusView.addView(mHintView);
        addView(mStatusView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
