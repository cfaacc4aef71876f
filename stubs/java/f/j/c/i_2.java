// Stand-in for the hjq EasyHttp library's EasyLog (mangled f.j.c.i_2).
package f.j.c;

import android.util.Log;

public final class i_2 {

    private static final String TAG = "EasyHttp";

    private i_2() {}

    /** printLog */
    public static void k(f.j.c.t.i_2<?> request, String message) {
        Log.d(TAG, message);
    }

    /** printJson */
    public static void h(f.j.c.t.i_2<?> request, String json) {
        Log.d(TAG, json);
    }
}
