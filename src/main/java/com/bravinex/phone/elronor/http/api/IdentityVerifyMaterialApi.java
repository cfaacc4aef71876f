/*
 * Identity verification material request. Because getBodyType returns JSON, EasyHttp encodes the
 * request body as JSON instead of as a form.
 */
package com.bravinex.phone.elronor.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class IdentityVerifyMaterialApi implements IRequestApi , IRequestType {

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    @Override
    public String getApi() {
        return "identity_verification_system/verify_material";
    }
}
