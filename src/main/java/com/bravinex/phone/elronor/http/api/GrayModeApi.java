/*
 * Parameterless request whose class supplies only the gray mode path, with no cache or body
 * overrides.
 */
package com.bravinex.phone.elronor.http.api;

import com.hjq.http.config.IRequestApi;

public final class GrayModeApi implements IRequestApi {
    @Override
    public String getApi() {
        return "appms/client/grayMode";
    }
}
