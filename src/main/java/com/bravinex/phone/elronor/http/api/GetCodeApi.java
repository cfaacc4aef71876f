/*
 * Carries a phone number set through a chained setter. EasyHttp sends it to the code/get path.
 */
package com.bravinex.phone.elronor.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 功能描述：根据手机号获取验证码
 */
public final class GetCodeApi implements IRequestApi {

    private String phone;

    public GetCodeApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    @Override
    public String getApi() {
        return "code/get";
    }
}
