// Stand-in for the hjq EasyHttp library's IRequestClient default method (mangled f.j.c.o.f_2).
package f.j.c.o;

import f.j.c.g_2;

import okhttp3.OkHttpClient;

public final class f_2 {

    private f_2() {}

    /** the client configured in EasyConfig */
    public static OkHttpClient a(n_2 server) {
        return g_2.f().c();
    }
}
