// Stand-in for the hjq EasyHttp library's IRequestServer: the host and the defaults for requests
// whose api does not set them.
package com.hjq.http.config;

import com.hjq.http.model.BodyType;
import com.hjq.http.model.CacheMode;

public interface IRequestServer extends IRequestClient, IRequestType, IRequestCache {

    /** the base URL the api paths are resolved against */
    String getHost();

    @Override
    default BodyType getBodyType() {
        return BodyType.FORM;
    }

    @Override
    default CacheMode getCacheMode() {
        return CacheMode.DEFAULT;
    }

    @Override
    default long getCacheTime() {
        return Long.MAX_VALUE;
    }
}
