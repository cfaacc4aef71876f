package com.bravinex.phone.elronor.http.api;

import f.j.c.o.d_2;

/**
 * 功能描述：新 版本更新
 */
public final class CheckVersionNewApi implements d_2 {


    /**
     * Has no fields, unlike CheckVersionApi, which carries product and version.
     */
    @Override
    public String e() {
        return "appms/client/version/checkVersionNewAndroid";
    }

}
