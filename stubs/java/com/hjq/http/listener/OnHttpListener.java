// Stand-in for the hjq EasyHttp library's OnHttpListener under its real name: the mangled
// f.j.c.r.e_2 with its members under their real names, so either kind goes to either request.
package com.hjq.http.listener;

import f.j.c.r.e_2;

public interface OnHttpListener<T> extends e_2<T> {

    void onSucceed(T result);

    void onFail(Exception e);

    @Override
    default void P(T result) {
        onSucceed(result);
    }

    @Override
    default void g1(Exception e) {
        onFail(e);
    }
}
