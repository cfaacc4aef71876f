package com.bravinex.phone.elronor.http.api;

import f.j.c.o.d_2;

public final class CheckVersionApi implements d_2 {

    private String product;
    private int version;

    public CheckVersionApi setProduct(String product) {
        this.product = product;
        return this;
    }

    /**
     * version is an int, so it reads 0 until this setter is called.
     */
    public CheckVersionApi setVersion(int version) {
        this.version = version;
        return this;
    }

    @Override
    public String e() {
        return "appms/client/version/checkVersion";
    }
}
