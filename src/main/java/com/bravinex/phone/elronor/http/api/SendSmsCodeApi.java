/*
 * Sends a phone number and an int type to the sendSmsCode path.
 */
package com.bravinex.phone.elronor.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 功能描述： 获取手机验证码
 */
public final class SendSmsCodeApi implements IRequestApi {
    private String phone;
    /**
     * Stays 0 if setType is never called.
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
    public String getApi() {
        return "appms/client/user/sendSmsCode";
    }
}
