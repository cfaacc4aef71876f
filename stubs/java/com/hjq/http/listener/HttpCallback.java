// Stand-in for the hjq EasyHttp library's HttpCallback under its real name: the mangled
// f.j.c.r.a_2, whose onSucceed/onFail (P/g1) go through the real-named members.
package com.hjq.http.listener;

import f.j.c.r.a_2;
import f.j.c.r.e_2;

public class HttpCallback<T> extends a_2<T> implements OnHttpListener<T> {

    @SuppressWarnings("rawtypes")
    public HttpCallback(e_2 listener) {
        super(listener);
    }

    @Override
    public void P(T result) {
        onSucceed(result);
    }

    @Override
    public void g1(Exception e) {
        onFail(e);
    }

    @Override
    public void onSucceed(T result) {
        super.P(result);
    }

    @Override
    public void onFail(Exception e) {
        super.g1(e);
    }
}
