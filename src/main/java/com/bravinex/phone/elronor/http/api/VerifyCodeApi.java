package com.bravinex.phone.elronor.http.api;

import f.j.c.o.d_2;

public final class VerifyCodeApi implements d_2 {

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
    public String e() {
        // Has no appms/client prefix, like the other code/ and user/ paths here.
        return "code/checkout";
    }
}
