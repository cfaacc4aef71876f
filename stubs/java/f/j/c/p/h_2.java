// Stand-in for the hjq EasyHttp library's ServerException (mangled f.j.c.p.h_2).
package f.j.c.p;

public class h_2 extends d_2 {

    public h_2(String message, Throwable cause) {
        super(message, cause);
    }
}
