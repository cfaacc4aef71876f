package com.bravinex.phone.elronor.http.api;

import f.j.c.o.d_2;
import f.j.c.o.o_2;
import f.j.c.s.a_2;

public final class IdentityAuthorizerTokenApi implements d_2, o_2 {

    /**
     * Only the three identity_verification_system classes return a_2.JSON. No other class here
     * overrides b().
     */
    @Override
    public a_2 b() {
        return a_2.JSON;
    }

    @Override
    public String e() {
        return "identity_verification_system/authorizer_token";
    }
}
