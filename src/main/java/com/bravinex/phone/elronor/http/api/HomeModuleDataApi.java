package com.bravinex.phone.elronor.http.api;

import androidx.annotation.NonNull;

import f.j.c.o.d_2;
import f.j.c.o.e_2;
import f.j.c.s.b_2;

public final class HomeModuleDataApi implements d_2 , e_2 {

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
    public String e() {
        return "appms/client/app/getHomeModuleData";
    }


    @NonNull
    @Override
    public b_2 getCacheMode() {
        // Differs from USE_CACHE_FIRST in HomeModuleApi. Change both together only if the two
        // should match.
        return b_2.USE_CACHE_AFTER_FAILURE;
    }
    @Override
    public long a() {

        // Same Long.MAX_VALUE as the other three classes that return a cache constant.
        return Long.MAX_VALUE;
    }

}
