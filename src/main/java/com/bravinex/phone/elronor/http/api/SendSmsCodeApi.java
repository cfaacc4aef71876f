package com.bravinex.phone.elronor.http.api;

import f.j.c.o.d_2;

/**
 * 功能描述： 获取手机验证码
 */
public final class SendSmsCodeApi implements d_2 {
    private String phone;
    /**
     * type is an int and reads 0 if setType is never called.
     */
    private int type;

    public SendSmsCodeApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public SendSmsCodeApi setType(int type) {
        this.type = type;
        return this;
    }

    @Override
    public String e() {
        return "appms/client/user/sendSmsCode";
    }
}
