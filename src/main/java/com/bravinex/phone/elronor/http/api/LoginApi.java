/*
 * Login request that sends phone and password to user/login. The nested Bean is a response model
 * that holds token and userId.
 */
package com.bravinex.phone.elronor.http.api;

import com.hjq.http.config.IRequestApi;

public final class LoginApi implements IRequestApi {

    private String password;
    private String phone;

    public LoginApi setPassword(String password) {
        this.password = password;
        return this;
    }

    public LoginApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    @Override
    public String getApi() {
        return "user/login";
    }

    /**
     * Bean has getters but no setters, so its fields can only be filled from outside by
     * reflection.
     */
    public static final class Bean {

        private String token;
        private String userId;

        public String getToken() {
            return token;
        }

        public String getUserId() {
            return userId;
        }
    }
}
