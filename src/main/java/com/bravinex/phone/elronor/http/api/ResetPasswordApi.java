package com.bravinex.phone.elronor.http.api;

import f.j.c.o.d_2;

public final class ResetPasswordApi implements d_2 {

    /**
     * Same fields as PasswordApi, except validCode replaces code. The returned paths also differ.
     */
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
    public String e() {
        return "appms/client/user/resetUserPwd";
    }
}
