// Stand-in for the hjq EasyHttp library's IRequestApi (mangled f.j.c.o.d_2). Its non-static,
// non-transient, non-null fields are the request's parameters.
package f.j.c.o;

public interface d_2 {

    /** the path, relative to the server's host (getApi) */
    String e();
}
