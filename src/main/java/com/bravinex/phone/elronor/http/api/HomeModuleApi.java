package com.bravinex.phone.elronor.http.api;

import androidx.annotation.NonNull;

import f.j.c.o.d_2;
import f.j.c.o.e_2;
import f.j.c.s.b_2;

/**
 * Holds the same two fields as HomeModuleDataApi but returns USE_CACHE_FIRST, not
 * USE_CACHE_AFTER_FAILURE.
 */
public final class HomeModuleApi implements d_2 , e_2 {

    private String moduleCode;
    private String version;

    public HomeModuleApi setModuleCode(String moduleCode) {
        this.moduleCode = moduleCode;
        return this;
    }

    /**
     * version is a String here, unlike the int in CheckVersionApi.
     */
    public HomeModuleApi setVersion(String version) {
        this.version = version;
        return this;
    }

    @Override
    public String e() {
        return "appms/client/app/getHomeModule";
    }

    @NonNull
    @Override
    public b_2 getCacheMode() {
        return b_2.USE_CACHE_FIRST;
    }
    @Override
    public long a() {

        return Long.MAX_VALUE;
    }
}
