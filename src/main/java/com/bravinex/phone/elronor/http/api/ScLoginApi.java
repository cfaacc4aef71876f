/*
 * Login request that sends phone and validCode, set through chained setters, to the scLogin path.
 * Unlike LoginOldApi, it carries no password field.
 */
package com.bravinex.phone.elronor.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 功能描述： 登录接口
 */
public final class ScLoginApi implements IRequestApi {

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
    public String getApi() {
        return "appms/client/user/scLogin";
    }
}
