// Stand-in for the hjq EasyHttp library's EasyHttp under its real name; the mangled f.j.c.h_2
// holds the implementation (EasyHttp.k is post).
package com.hjq.http;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.request.GetRequest;

import f.j.c.h_2;
import f.j.c.t.l_2;

public final class EasyHttp extends h_2 {

    private EasyHttp() {}

    public static GetRequest get(LifecycleOwner owner) {
        return g(owner);
    }

    public static l_2 post(LifecycleOwner owner) {
        return k(owner);
    }
}
