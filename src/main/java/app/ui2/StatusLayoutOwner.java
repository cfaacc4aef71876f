package app.ui2;

import android.graphics.drawable.Drawable;

import com.bravinex.phone.elronor.widget.StatusLayout;

/**
 *    desc   : 带状态布局的页面，各方法的实现见 StatusLayoutHelper
 */
public interface StatusLayoutOwner {

    StatusLayout getStatusLayout();

    default void showDrawableStatus(Drawable drawable, CharSequence hint, StatusLayout.RetryListener listener) {
        StatusLayoutHelper.showCustomStatus(this, drawable, hint, listener);
    }

    /** 请求前：显示加载中 */
    default void showLoading() {
        StatusLayoutHelper.showLoading(this);
    }

    /** 请求出错：显示错误，点击重试 */
    default void showError(StatusLayout.RetryListener listener) {
        StatusLayoutHelper.showRequestError(this, listener);
    }

    default void showLoading(int resId) {
        StatusLayoutHelper.showStatusIcon(this, resId);
    }

    default void showStatusView(int drawableId, int hintId, StatusLayout.RetryListener listener) {
        StatusLayoutHelper.showStatus(this, drawableId, hintId, listener);
    }

    /** 有数据：隐藏状态 */
    default void hideStatusView() {
        StatusLayoutHelper.hideStatusIfShowing(this);
    }

    /** 数据为空：显示空数据 */
    default void showEmpty() {
        StatusLayoutHelper.showEmptyStatus(this);
    }
}
