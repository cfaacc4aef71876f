// Stand-in for the hjq EasyHttp library's CancelException (mangled f.j.c.p.a_2).
package f.j.c.p;

public class a_2 extends d_2 {

    public a_2(String message, Throwable cause) {
        super(message, cause);
    }
}
