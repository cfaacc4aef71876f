package com.bravinex.phone.elronor.http.api;

import f.j.c.o.d_2;
import f.j.c.o.o_2;
import f.j.c.s.a_2;

public final class IdentityVerifyMaterialApi implements d_2 , o_2 {

    @Override
    public a_2 b() {
        return a_2.JSON;
    }

    /**
     * Has no fields and differs from the other identity classes only in the returned path.
     */
    @Override
    public String e() {
        return "identity_verification_system/verify_material";
    }
}
