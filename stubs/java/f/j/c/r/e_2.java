// Stand-in for the hjq EasyHttp library's OnHttpListener (mangled f.j.c.r.e_2); the real-named
// com.hjq.http.listener.OnHttpListener extends it.
package f.j.c.r;

import okhttp3.Call;

public interface e_2<T> {

    /** onSucceed */
    void P(T result);

    /** onFail */
    void g1(Exception e);

    /** onSucceed(result, cache) */
    default void A1(T result, boolean cache) {
        d_2.c(this, result, cache);
    }

    /** onStart */
    default void B0(Call call) {
        d_2.b(this, call);
    }

    /** onEnd */
    default void H1(Call call) {
        d_2.a(this, call);
    }
}
