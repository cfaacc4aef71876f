// Stand-in for com.scwang.smart.refresh.layout.api.RefreshLayout (mangled f.n.a.b.d.a.f_2).
package f.n.a.b.d.a;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

public interface f_2 extends RefreshLayout {

    // The layout the real listener gets, seen under the mangled type; every call reaches it.
    static f_2 of(RefreshLayout layout) {
        if (layout instanceof f_2) {
            return (f_2) layout;
        }
        return (f_2) Proxy.newProxyInstance(f_2.class.getClassLoader(), new Class<?>[]{f_2.class},
                (proxy, method, args) -> {
                    try {
                        return method.invoke(layout, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                });
    }
}
