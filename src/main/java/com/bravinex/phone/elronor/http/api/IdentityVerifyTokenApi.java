/*
 * Token verification request for the identity verification service. getBodyType returns JSON, as
 * in IdentityVerifyMaterialApi, and the class declares no fields of its own to put in that body.
 */
package com.bravinex.phone.elronor.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class IdentityVerifyTokenApi implements IRequestApi, IRequestType {


    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }
    @Override
    public String getApi() {
        return "identity_verification_system/authorizer_verifytoken";
    }

}
