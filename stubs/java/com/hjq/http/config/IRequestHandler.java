// Stand-in for the hjq EasyHttp library's IRequestHandler: turns responses into results and
// failures into exceptions, and keeps the result cache.
package com.hjq.http.config;

import com.hjq.http.request.HttpRequest;

import java.lang.reflect.Type;

import okhttp3.Response;

public interface IRequestHandler {

    /** the result of the given type, or an exception */
    Object requestSucceed(HttpRequest<?> request, Response response, Type type) throws Exception;

    /** the exception the listener receives */
    Exception requestFail(HttpRequest<?> request, Exception e);

    default Exception downloadFail(HttpRequest<?> request, Exception e) {
        return requestFail(request, e);
    }

    /** the cached result, or null */
    default Object readCache(HttpRequest<?> request, Type type, long cacheTime) {
        return null;
    }

    default boolean writeCache(HttpRequest<?> request, Response response, Object result) {
        return false;
    }

    default void clearCache() {
    }
}
