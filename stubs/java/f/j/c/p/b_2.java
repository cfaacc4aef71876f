// Stand-in for the hjq EasyHttp library's DataException (mangled f.j.c.p.b_2).
package f.j.c.p;

public class b_2 extends d_2 {

    public b_2(String message, Throwable cause) {
        super(message, cause);
    }
}
