// Stand-in for the hjq ToastUtils / Toaster (mangled f.j.f.k_2) on android.widget.Toast; the
// real-named com.hjq.toast.ToastUtils extends it. init(Application) must run first.
package f.j.f;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

public class k_2 {

    private static Application sApplication;
    private static Toast sToast;

    protected k_2() {}

    public static void init(Application application) {
        sApplication = application;
    }

    /** show(@StringRes int) */
    public static void t(int id) {
        u(application().getText(id));
    }

    /** show(CharSequence): empty text shows nothing; a new toast replaces the one showing */
    public static void u(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Application application = application();
        Runnable show = () -> {
            if (sToast != null) {
                sToast.cancel();
            }
            sToast = Toast.makeText(application, text,
                    text.length() > 20 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            sToast.show();
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }

    private static Application application() {
        if (sApplication == null) {
            throw new IllegalStateException("ToastUtils.init(Application) has not been called");
        }
        return sApplication;
    }
}
