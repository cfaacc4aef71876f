package com.bravinex.phone.elronor.http.api;

import f.j.c.o.d_2;

public final class PhoneApi implements d_2 {

    private String code;
    private String phone;
    /**
     * preCode and code are set independently. Neither setter checks or clears the other.
     */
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
    public String e() {
        return "user/phone";
    }
}
