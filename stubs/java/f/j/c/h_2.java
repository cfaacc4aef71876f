// Stand-in for the hjq EasyHttp library's EasyHttp (mangled f.j.c.h_2); the real-named
// com.hjq.http.EasyHttp extends it.
package f.j.c;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.request.GetRequest;

import f.j.c.t.l_2;

public class h_2 {

    protected h_2() {}

    /** get */
    public static GetRequest g(LifecycleOwner owner) {
        return new GetRequest(owner);
    }

    /** post */
    public static l_2 k(LifecycleOwner owner) {
        return new l_2(owner);
    }
}
