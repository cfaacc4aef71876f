// Stand-in for the hjq EasyHttp library's IRequestHandler (mangled f.j.c.o.i_2): turns responses
// into results and failures into exceptions, and keeps the result cache.
package f.j.c.o;

import java.lang.reflect.Type;

import okhttp3.Response;

public interface i_2 {

    /** requestSucceed: the result of the given type, or an exception */
    Object g(f.j.c.t.i_2<?> request, Response response, Type type) throws Exception;

    /** requestFail: the exception the listener receives */
    Exception b(f.j.c.t.i_2<?> request, Exception e);

    /** downloadFail */
    default Exception d(f.j.c.t.i_2<?> request, Exception e) {
        return b(request, e);
    }

    /** readCache: the cached result, or null */
    default Object c(f.j.c.t.i_2<?> request, Type type, long cacheTime) {
        return null;
    }

    /** writeCache */
    default boolean f(f.j.c.t.i_2<?> request, Response response, Object result) {
        return false;
    }

    /** clearCache */
    default void e() {
    }
}
