// Stand-in for the hjq EasyHttp library's IRequestCache (mangled f.j.c.o.e_2).
package f.j.c.o;

import f.j.c.s.b_2;

public interface e_2 {

    b_2 getCacheMode();

    /** cache time in milliseconds (getCacheTime) */
    long a();
}
