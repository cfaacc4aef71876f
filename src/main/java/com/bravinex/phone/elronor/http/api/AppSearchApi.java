package com.bravinex.phone.elronor.http.api;

import f.j.c.o.d_2;

/**
 * 功能描述： 搜索
 */
public class AppSearchApi implements d_2 {
    private String key;

    @Override
    public String e() {
        return "appms/client/app/appSearch";
    }

    /**
     * Returns this so calls can be chained. key stays null until set.
     */
    public AppSearchApi setKey(String key) {
        this.key = key;
        return this;
    }
}
