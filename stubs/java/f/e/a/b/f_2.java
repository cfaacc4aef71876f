// The app's own dialog base as DialogManager names it (mangled f.e.a.b.f_2): a framework Dialog
// that tells each added k_2 listener when it has been dismissed; n adds one, v removes one.
// app.elronor.core.base.AppDialog and app.common.core.base.BaseDialog extend it.
package f.e.a.b;

import android.app.Dialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class f_2 extends Dialog {

    private final List<k_2> dismissListeners = new ArrayList<>();

    public f_2(Context context, int themeResId) {
        super(context, themeResId);
        // A copy, since a listener may remove itself while being told
        super.setOnDismissListener(d -> {
            for (k_2 listener : new ArrayList<>(dismissListeners)) {
                listener.h(this);
            }
        });
    }

    public void n(k_2 listener) {
        if (!dismissListeners.contains(listener)) {
            dismissListeners.add(listener);
        }
    }

    public void v(k_2 listener) {
        dismissListeners.remove(listener);
    }

    public interface k_2 {

        void h(f_2 dialog);
    }
}
