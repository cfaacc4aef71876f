package com.bravinex.phone.elronor.http.api;

import androidx.annotation.NonNull;

import f.j.c.o.d_2;
import f.j.c.o.e_2;
import f.j.c.s.b_2;

/**
 * Shares its cache constant and Long.MAX_VALUE with HomeModuleApi. appType stays null unless
 * setAppType is called.
 */
public final class AdListApi implements d_2 , e_2 {

        private String appType;

        public AdListApi setAppType(String appType) {
            this.appType = appType;
            return this;
        }

        @Override
        public String e() {
            return "appms/client/ad/list";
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
