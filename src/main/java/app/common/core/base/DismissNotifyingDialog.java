package app.common.core.base;

import android.app.Dialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own dialog base, as DialogManager names it: a framework Dialog that tells each added
 * OnDismissListener when it has been dismissed. app.elronor.core.base.CacheClearEvent and
 * app.common.core.base.BaseDialog extend it.
 */
public class DismissNotifyingDialog extends Dialog {

    private final List<OnDismissListener> dismissListeners = new ArrayList<>();

    public DismissNotifyingDialog(Context context, int themeResId) {
        super(context, themeResId);
        // A copy, since a listener may remove itself while being told
        super.setOnDismissListener(d -> {
            for (OnDismissListener listener : new ArrayList<>(dismissListeners)) {
                listener.onDismiss(this);
            }
        });
    }

    public void addOnDismissListener(OnDismissListener listener) {
        if (!dismissListeners.contains(listener)) {
            dismissListeners.add(listener);
        }
    }

    public void removeOnDismissListener(OnDismissListener listener) {
        dismissListeners.remove(listener);
    }

    public interface OnDismissListener {

        void onDismiss(DismissNotifyingDialog dialog);
    }
}
