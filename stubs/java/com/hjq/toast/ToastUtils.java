// Stand-in for the hjq ToastUtils under its real name; the mangled f.j.f.k_2 holds the
// implementation.
package com.hjq.toast;

import f.j.f.k_2;

public final class ToastUtils extends k_2 {

    private ToastUtils() {}

    public static void show(CharSequence text) {
        u(text);
    }
}
