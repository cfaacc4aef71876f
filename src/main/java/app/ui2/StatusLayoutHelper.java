package app.ui2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.core.content.ContextCompat;

import com.bravinex.phone.elronor.R;
import com.bravinex.phone.elronor.widget.StatusLayout;

/**
 *    desc   : StatusLayoutOwner 的实现：操作 owner 的状态布局，没有状态布局时什么也不做
 */
public final class StatusLayoutHelper {

    private StatusLayoutHelper() {}

    public static void showLoading(StatusLayoutOwner owner) {
        showLoading(owner, null);
    }

    /** 加载中，带一个图标 */
    public static void showStatusIcon(StatusLayoutOwner owner, int drawableId) {
        StatusLayout layout = owner.getStatusLayout();
        if (layout != null) {
            showLoading(owner, ContextCompat.getDrawable(layout.getContext(), drawableId));
        }
    }

    private static void showLoading(StatusLayoutOwner owner, Drawable icon) {
        StatusLayout layout = owner.getStatusLayout();
        if (layout == null) {
            return;
        }
        layout.setOnRetryListener(null);
        layout.setLoading(true);
        layout.setIcon(icon);
        layout.setHint(layout.getContext().getString(R.string.base_status_loading));
    }

    public static void showEmptyStatus(StatusLayoutOwner owner) {
        StatusLayout layout = owner.getStatusLayout();
        if (layout != null) {
            showCustomStatus(owner, null, layout.getContext().getString(R.string.base_status_empty), null);
        }
    }

    /** 无网络时提示检查网络，否则提示请求出错 */
    public static void showRequestError(StatusLayoutOwner owner, StatusLayout.RetryListener listener) {
        StatusLayout layout = owner.getStatusLayout();
        if (layout == null) {
            return;
        }
        Context context = layout.getContext();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        boolean connected = info != null && info.isConnected();
        showCustomStatus(owner, null, context.getString(connected
                ? R.string.base_status_error : R.string.base_status_network), listener);
    }

    public static void showStatus(StatusLayoutOwner owner, int drawableId, int hintId,
                                  StatusLayout.RetryListener listener) {
        StatusLayout layout = owner.getStatusLayout();
        if (layout != null) {
            Context context = layout.getContext();
            showCustomStatus(owner, ContextCompat.getDrawable(context, drawableId),
                    context.getString(hintId), listener);
        }
    }

    public static void showCustomStatus(StatusLayoutOwner owner, Drawable drawable, CharSequence hint,
                                        StatusLayout.RetryListener listener) {
        StatusLayout layout = owner.getStatusLayout();
        if (layout == null) {
            return;
        }
        layout.setLoading(false);
        layout.setIcon(drawable);
        layout.setHint(hint);
        layout.setOnRetryListener(listener);
    }

    public static void hideStatusIfShowing(StatusLayoutOwner owner) {
        StatusLayout layout = owner.getStatusLayout();
        if (layout != null && layout.isShow()) {
            layout.hide();
        }
    }
}
