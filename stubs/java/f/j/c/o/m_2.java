// Stand-in for the hjq EasyHttp library's IRequestServer default methods (mangled f.j.c.o.m_2).
package f.j.c.o;

import f.j.c.s.a_2;
import f.j.c.s.b_2;

public final class m_2 {

    private m_2() {}

    /** default body type */
    public static a_2 a(n_2 server) {
        return a_2.FORM;
    }

    /** default cache mode */
    public static b_2 b(n_2 server) {
        return b_2.DEFAULT;
    }

    /** default cache time */
    public static long c(n_2 server) {
        return Long.MAX_VALUE;
    }
}
