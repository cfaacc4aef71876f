// Stand-in for the hjq EasyHttp library's CacheMode.
package com.hjq.http.model;

public enum CacheMode {
    /** network only; the request handler's cache is neither read nor written */
    DEFAULT,
    /** a cached result is delivered without a request; otherwise the network, then cached */
    USE_CACHE_ONLY,
    /** a cached result is delivered first; the network still runs and refreshes the cache */
    USE_CACHE_FIRST,
    /** network first; the cached result is delivered only when the request fails */
    USE_CACHE_AFTER_FAILURE
}
