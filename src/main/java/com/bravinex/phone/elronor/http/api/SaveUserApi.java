/*
 * Sends five String fields (accessToken, lev, refreshToken, requestId, userId) to the save user
 * info path. Each field is filled through a chained setter that returns this, and any field left
 * unset stays null.
 */
package com.bravinex.phone.elronor.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 功能描述： 保存用户信息到后台
 */
public final class SaveUserApi implements IRequestApi {

    /**
     * Both tokens and requestId are sent as ordinary request parameters alongside userId.
     */
    private String accessToken;
    private String lev;
    private String refreshToken;
    private String requestId;
    private String userId;

    public SaveUserApi setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }

    public SaveUserApi setLev(String lev) {
        this.lev = lev;
        return this;
    }

    public SaveUserApi setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
        return this;
    }

    public SaveUserApi setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    public SaveUserApi setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    @Override
    public String getApi() {
        return "appms/client/user/saveUserInfo";
    }
}
