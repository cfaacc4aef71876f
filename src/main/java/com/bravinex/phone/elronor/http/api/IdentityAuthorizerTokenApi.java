package com.bravinex.phone.elronor.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class IdentityAuthorizerTokenApi implements IRequestApi, IRequestType {

    /**
     * Only the three identity_verification_system classes return BodyType.JSON. No other class here
     * overrides getBodyType().
     */
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    @Override
    public String getApi() {
        return "identity_verification_system/authorizer_token";
    }
}
