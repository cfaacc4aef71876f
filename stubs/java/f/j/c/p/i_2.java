// Stand-in for the hjq EasyHttp library's TimeoutException (mangled f.j.c.p.i_2).
package f.j.c.p;

public class i_2 extends d_2 {

    public i_2(String message, Throwable cause) {
        super(message, cause);
    }
}
