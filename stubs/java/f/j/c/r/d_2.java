// Stand-in for the hjq EasyHttp library's OnHttpListener default methods (mangled f.j.c.r.d_2).
package f.j.c.r;

import okhttp3.Call;

public final class d_2 {

    private d_2() {}

    /** onEnd: nothing by default */
    public static void a(e_2<?> listener, Call call) {
    }

    /** onStart: nothing by default */
    public static void b(e_2<?> listener, Call call) {
    }

    /** onSucceed(result, cache): plain onSucceed by default */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void c(e_2 listener, Object result, boolean cache) {
        listener.P(result);
    }
}
