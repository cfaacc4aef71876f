/*
 * Home module request. The moduleCode and version values are set by chained setters and sent as
 * its parameters, and the cache methods let EasyHttp reuse a stored response.
 */
package com.bravinex.phone.elronor.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestCache;
import com.hjq.http.model.CacheMode;

public final class HomeModuleApi implements IRequestApi , IRequestCache {

    private String moduleCode;
    private String version;

    public HomeModuleApi setModuleCode(String moduleCode) {
        this.moduleCode = moduleCode;
        return this;
    }

    public HomeModuleApi setVersion(String version) {
        this.version = version;
        return this;
    }

    @Override
    public String getApi() {
        return "appms/client/app/getHomeModule";
    }

    @NonNull
    @Override
    public CacheMode getCacheMode() {
        // Cache-first here, whereas HomeModuleDataApi uses its cache only after a failure, so the
        // module list can appear from storage before the network replies.
        return CacheMode.USE_CACHE_FIRST;
    }
    @Override
    public long getCacheTime() {

        // Long.MAX_VALUE keeps stored entries from ever aging out.
        return Long.MAX_VALUE;
    }
}
