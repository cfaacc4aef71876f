package com.bravinex.phone.elronor.http.api;

import f.j.c.o.d_2;
import f.j.c.o.o_2;
import f.j.c.s.a_2;

/**
 * Same shape as IdentityAuthorizerTokenApi. Only the path string differs.
 */
public final class IdentityVerifyTokenApi implements d_2, o_2 {


    @Override
    public a_2 b() {
        return a_2.JSON;
    }
    @Override
    public String e() {
        return "identity_verification_system/authorizer_verifytoken";
    }

}
