package com.bravinex.phone.elronor.http.api;

import f.j.c.o.d_2;

public final class CopyApi implements d_2 {

    @Override
    public String e() {
        return "";
    }

    public static final class Bean {
    }
}
