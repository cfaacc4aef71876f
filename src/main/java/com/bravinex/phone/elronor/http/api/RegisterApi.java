/*
 * Registration request that sends code, password and phone to user/register through chained
 * setters.
 */
package com.bravinex.phone.elronor.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 功能描述：注册
 */
public final class RegisterApi implements IRequestApi {

    private String code;
    private String password;
    private String phone;

    public RegisterApi setCode(String code) {
        this.code = code;
        return this;
    }

    public RegisterApi setPassword(String password) {
        this.password = password;
        return this;
    }

    public RegisterApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    @Override
    public String getApi() {
        return "user/register";
    }

    /**
     * Bean declares no fields, so a response mapped onto it keeps no data.
     */
    public static final class Bean {
    }
}
