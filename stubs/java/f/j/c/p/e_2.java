// Stand-in for the hjq EasyHttp library's NetworkException (mangled f.j.c.p.e_2).
package f.j.c.p;

public class e_2 extends d_2 {

    public e_2(String message, Throwable cause) {
        super(message, cause);
    }
}
