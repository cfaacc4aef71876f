// Stand-in for the hjq EasyHttp library's GetRequest (what EasyHttp.get / f.j.c.h_2.g return):
// the api's parameters go in the query string.
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

import java.util.Map;

import f.j.c.s.a_2;
import f.j.c.t.i_2;

import okhttp3.HttpUrl;
import okhttp3.Request;

public final class GetRequest extends i_2<GetRequest> {

    public GetRequest(LifecycleOwner owner) {
        super(owner);
    }

    @Override
    protected Request createRequest(HttpUrl url, Map<String, Object> params, a_2 bodyType) {
        HttpUrl.Builder builder = url.newBuilder();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            builder.addQueryParameter(param.getKey(), String.valueOf(param.getValue()));
        }
        return new Request.Builder().url(builder.build()).get().build();
    }
}
