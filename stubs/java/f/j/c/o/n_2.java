// Stand-in for the hjq EasyHttp library's IRequestServer (mangled f.j.c.o.n_2): the host and the
// defaults for requests whose api does not set them.
package f.j.c.o;

import f.j.c.s.a_2;
import f.j.c.s.b_2;

import okhttp3.OkHttpClient;

public interface n_2 extends e_2, o_2 {

    /** getHost: the base URL the api paths are resolved against */
    String c();

    /** getClient */
    default OkHttpClient d() {
        return f_2.a(this);
    }

    @Override
    default long a() {
        return m_2.c(this);
    }

    @Override
    default a_2 b() {
        return m_2.a(this);
    }

    @Override
    default b_2 getCacheMode() {
        return m_2.b(this);
    }
}
