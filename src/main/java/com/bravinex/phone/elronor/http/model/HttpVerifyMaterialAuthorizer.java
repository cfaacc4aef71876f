/*
 * Carries a message plus a nested detail of three token strings: access token, expiry and refresh
 * token. Each is a plain String that is read or written only through its accessors, and nothing
 * here validates, parses or refreshes them.
 */
package com.bravinex.phone.elronor.http.model;

public class HttpVerifyMaterialAuthorizer {
    private String message;
    private DetailBean detial;

    public DetailBean getDetail() {
        return detial;
    }

    public String getMessage() {
        return message;
    }

    public void setDetail(DetailBean detial) {
        this.detial = detial;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * The exp value stays a String, so any numeric or time comparison must parse it at the caller.
     */
    public static class DetailBean {
        private String access_token;
        private String exp;
        private String refresh_token;

        public String getAccessToken() {
            return access_token;
        }

        public String getExp() {
            return exp;
        }

        public String getRefreshToken() {
            return refresh_token;
        }

        public void setAccessToken(String access_token) {
            this.access_token = access_token;
        }

        public void setExp(String exp) {
            this.exp = exp;
        }

        public void setRefreshToken(String refresh_token) {
            this.refresh_token = refresh_token;
        }
    }
}
