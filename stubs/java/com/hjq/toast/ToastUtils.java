// Stand-in for the hjq ToastUtils on android.widget.Toast. init(Application) must run first.
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

public final class ToastUtils {

    private static Application sApplication;
    private static Toast sToast;

    private ToastUtils() {}

    public static void init(Application application) {
        sApplication = application;
    }

    public static void show(int id) {
        show(application().getText(id));
    }

    /** Empty text shows nothing; a new toast replaces the one showing. */
    public static void show(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Application application = application();
        Runnable show = () -> {
            if (sToast != null) {
                sToast.cancel();
            }
            // This stub shows the platform's plain Toast, unlike ToastUtils, which shows its own
            // styled toast view by default.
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
