/*
 * Home module data request. It takes the same moduleCode and version parameters as HomeModuleApi
 * but uses a different path and cache mode.
 */
package com.bravinex.phone.elronor.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestCache;
import com.hjq.http.model.CacheMode;

public final class HomeModuleDataApi implements IRequestApi , IRequestCache {

    private String moduleCode;
    private String version;

    public HomeModuleDataApi setModuleCode(String moduleCode) {
        this.moduleCode = moduleCode;
        return this;
    }

    public HomeModuleDataApi setVersion(String version) {
        this.version = version;
        return this;
    }

    @Override
    public String getApi() {
        return "appms/client/app/getHomeModuleData";
    }


    @NonNull
    @Override
    public CacheMode getCacheMode() {
        // The network is tried first, and a stored response is used only when the request fails,
        // so fresh data wins whenever the server answers.
        return CacheMode.USE_CACHE_AFTER_FAILURE;
    }
    @Override
    public long getCacheTime() {

        // Long.MAX_VALUE means the stored fallback never expires by age.
        return Long.MAX_VALUE;
    }

}
