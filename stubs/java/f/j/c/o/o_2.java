// Stand-in for the hjq EasyHttp library's IRequestType (mangled f.j.c.o.o_2).
package f.j.c.o;

import f.j.c.s.a_2;

public interface o_2 {

    /** getBodyType */
    a_2 b();
}
