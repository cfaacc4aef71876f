/*
 * Request that carries a phone number with two separate codes, code and preCode. Each is set
 * through a chained setter and sent to user/phone.
 */
package com.bravinex.phone.elronor.http.api;

import com.hjq.http.config.IRequestApi;

public final class PhoneApi implements IRequestApi {

    private String code;
    private String phone;
    private String preCode;

    public PhoneApi setCode(String code) {
        this.code = code;
        return this;
    }

    public PhoneApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public PhoneApi setPreCode(String preCode) {
        this.preCode = preCode;
        return this;
    }

    @Override
    public String getApi() {
        return "user/phone";
    }
}
