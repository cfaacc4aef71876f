/*
 * Carries code, password and phone for the user/password path. Each setter returns this, so all
 * three can be chained before the request is sent.
 */
package com.bravinex.phone.elronor.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 功能描述：重置密码
 */
public final class PasswordApi implements IRequestApi {

    private String code;
    private String password;
    private String phone;

    public PasswordApi setCode(String code) {
        this.code = code;
        return this;
    }

    public PasswordApi setPassword(String password) {
        this.password = password;
        return this;
    }

    public PasswordApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    @Override
    public String getApi() {
        return "user/password";
    }
}
