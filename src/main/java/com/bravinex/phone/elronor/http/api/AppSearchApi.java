/*
 * Search request. The key set through the chained setter is sent to the app search path, and the
 * class overrides no cache or body settings.
 */
package com.bravinex.phone.elronor.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 功能描述： 搜索
 */
public class AppSearchApi implements IRequestApi {
    private String key;

    @Override
    public String getApi() {
        return "appms/client/app/appSearch";
    }

    public AppSearchApi setKey(String key) {
        this.key = key;
        return this;
    }
}
