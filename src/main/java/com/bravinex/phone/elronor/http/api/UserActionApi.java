/*
 * Sends contentId, contentType and userId to the userAction path. All three are Strings set by
 * chained setters, and any left unset stays null.
 */
package com.bravinex.phone.elronor.http.api;

import com.hjq.http.config.IRequestApi;

public final class UserActionApi implements IRequestApi {
    private String contentId;
    private String contentType;
    private String userId;

    public UserActionApi setContentId(String contentId) {
        this.contentId = contentId;
        return this;
    }

    public UserActionApi setContentType(String contentType) {
        this.contentType = contentType;
        return this;
    }

    public UserActionApi setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    @Override
    public String getApi() {
        return "appms/client/app/userAction";
    }
}
