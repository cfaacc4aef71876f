/*
 * Plain bean with hand-written accessors. The underscored field request_id is exposed through
 * getRequestId and setRequestId, so the field name differs from the property name.
 */
package com.bravinex.phone.elronor.http.model;

public class HttpVerifyMaterial {

    private String message;
    private String request_id;

    public String getRequestId() {
        return request_id;
    }

    public void setRequestId(String requestId) {
        request_id = requestId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
