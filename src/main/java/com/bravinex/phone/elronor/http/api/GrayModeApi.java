package com.bravinex.phone.elronor.http.api;

import f.j.c.o.d_2;

/**
 * Has no fields, so all instances are alike.
 */
public final class GrayModeApi implements d_2 {
    @Override
    public String e() {
        return "appms/client/grayMode";
    }
}
