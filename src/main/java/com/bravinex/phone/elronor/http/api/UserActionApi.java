package com.bravinex.phone.elronor.http.api;

import f.j.c.o.d_2;

public final class UserActionApi implements d_2 {
    /**
     * contentId, contentType and userId are all Strings, null until set. Setters may run in any
     * order.
     */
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
    public String e() {
        return "appms/client/app/userAction";
    }
}
