// Stand-in for the hjq EasyHttp library's FileMD5Exception (mangled f.j.c.p.c_2).
package f.j.c.p;

public class c_2 extends d_2 {

    public c_2(String message) {
        super(message);
    }
}
