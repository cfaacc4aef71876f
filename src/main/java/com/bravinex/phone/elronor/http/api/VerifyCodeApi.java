/*
 * Pairs a code with a phone number, both set through chained setters, for the code/checkout path.
 * Neither value is checked locally before it is sent.
 */
package com.bravinex.phone.elronor.http.api;

import com.hjq.http.config.IRequestApi;

public final class VerifyCodeApi implements IRequestApi {

    private String code;
    private String phone;

    public VerifyCodeApi setCode(String code) {
        this.code = code;
        return this;
    }

    public VerifyCodeApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    @Override
    public String getApi() {
        return "code/checkout";
    }
}
