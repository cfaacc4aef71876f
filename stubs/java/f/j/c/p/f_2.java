// Stand-in for the hjq EasyHttp library's NullBodyException (mangled f.j.c.p.f_2).
package f.j.c.p;

public class f_2 extends d_2 {

    public f_2(String message) {
        super(message);
    }
}
