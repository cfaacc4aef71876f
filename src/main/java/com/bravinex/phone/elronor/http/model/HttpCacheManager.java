/*
 * Gives HTTP responses one shared MMKV store, opened by a fixed id; getCacheKey keys an entry by
 * the api path, a newline, then the Gson JSON of the api object, so requests with equal fields
 * share one entry.
 */
package com.bravinex.phone.elronor.http.model;

import com.hjq.gson.factory.GsonFactory;
import com.tencent.mmkv.MMKV;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.request.HttpRequest;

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
    public static String getCacheKey(HttpRequest<?> request) {
        IRequestApi api = request.getRequestApi();
        return api.getApi() + "\n" + GsonFactory.getSingletonGson().toJson(api);
    }
}
