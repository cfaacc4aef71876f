// Stand-in for the hjq EasyHttp library's IRequestCache.
package com.hjq.http.config;

import com.hjq.http.model.CacheMode;

public interface IRequestCache {

    CacheMode getCacheMode();

    /** cache time in milliseconds */
    long getCacheTime();
}
