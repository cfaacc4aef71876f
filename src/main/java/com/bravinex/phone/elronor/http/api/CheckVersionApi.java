/*
 * Version check request that carries a product string and an int version. Each setter returns
 * this, so both can be set in one chained expression.
 */
package com.bravinex.phone.elronor.http.api;

import com.hjq.http.config.IRequestApi;

public final class CheckVersionApi implements IRequestApi {

    private String product;
    /**
     * Stays 0 if setVersion is never called.
     */
    private int version;

    public CheckVersionApi setProduct(String product) {
        this.product = product;
        return this;
    }

    public CheckVersionApi setVersion(int version) {
        this.version = version;
        return this;
    }

    @Override
    public String getApi() {
        return "appms/client/version/checkVersion";
    }
}
