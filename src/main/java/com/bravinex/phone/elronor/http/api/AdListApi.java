/*
 * Describes the ad list request for EasyHttp. The caller sets appType through a chained setter,
 * the library sends it to the path from getApi, and the cache methods below control how stored
 * responses are reused.
 */
package com.bravinex.phone.elronor.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestCache;
import com.hjq.http.model.CacheMode;

public final class AdListApi implements IRequestApi , IRequestCache {

        private String appType;

        public AdListApi setAppType(String appType) {
            this.appType = appType;
            return this;
        }

        @Override
        public String getApi() {
            return "appms/client/ad/list";
        }

        @NonNull
        @Override
        public CacheMode getCacheMode() {
            // In cache-first mode, a stored ad list can be served before the network answers.
            return CacheMode.USE_CACHE_FIRST;
        }

        @Override
        public long getCacheTime() {

            // With Long.MAX_VALUE, a cached list never ages out.
            return Long.MAX_VALUE;
        }
}
