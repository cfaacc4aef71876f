package com.bravinex.phone.elronor.http.api;

import f.j.c.o.d_2;

/**
 * 功能描述： 登录接口
 */
public final class ScLoginApi implements d_2 {

    /**
     * phone and validCode read null if their setters are never called.
     */
    private String phone;
    private String validCode;

    public ScLoginApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public ScLoginApi setValidCode(String validCode) {
        this.validCode = validCode;
        return this;
    }

    @Override
    public String e() {
        return "appms/client/user/scLogin";
    }
}
