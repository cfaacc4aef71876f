/*
 * Password reset request for the appms user path, with password, phone and validCode set by
 * chained setters. It differs from PasswordApi both in its path and in naming its code field
 * validCode.
 */
package com.bravinex.phone.elronor.http.api;

import com.hjq.http.config.IRequestApi;

public final class ResetPasswordApi implements IRequestApi {

    private String password;
    private String phone;
    private String validCode;

    public ResetPasswordApi setPassword(String password) {
        this.password = password;
        return this;
    }

    public ResetPasswordApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public ResetPasswordApi setValidCode(String validCode) {
        this.validCode = validCode;
        return this;
    }

    @Override
    public String getApi() {
        return "appms/client/user/resetUserPwd";
    }
}
