package com.bravinex.phone.elronor.http.model;

import com.hjq.gson.factory.GsonFactory;
import com.tencent.mmkv.MMKV;

import f.j.c.o.d_2;
import f.j.c.t.i_2;

/**
 * 接口缓存：同一路径、同样参数的请求共用一条缓存
 */
public final class HttpCacheManager {

    private static final String CACHE_ID = "http_cache_id";

    private HttpCacheManager() {}

    public static MMKV getMmkv() {
        return MMKV.mmkvWithID(CACHE_ID);
    }

    /**
     * The api's path followed by the JSON of its fields, which are the request's parameters.
     */
    public static String getCacheKey(i_2<?> request) {
        d_2 api = request.getRequestApi();
        return api.e() + "\n" + GsonFactory.getSingletonGson().toJson(api);
    }
}
