package com.bravinex.phone.elronor.http.api;

import f.j.c.o.d_2;

public final class LogoutApi implements d_2 {

    @Override
    public String e() {
        // Has no appms/client prefix, matching user/login in LoginApi.
        return "user/logout";
    }
}
