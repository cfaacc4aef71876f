/*
 * Parameterless version check request. The class supplies only its path, so it declares no fields
 * to send.
 */
package com.bravinex.phone.elronor.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 功能描述：新 版本更新
 */
public final class CheckVersionNewApi implements IRequestApi {


    @Override
    public String getApi() {
        return "appms/client/version/checkVersionNewAndroid";
    }

}
