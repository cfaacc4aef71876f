/*
 * Login request for the appms user path that carries deviceType, loginName, loginType and
 * password. Each is set by a chained setter that returns this, and because all four are Strings,
 * any left unset stays null.
 */
package com.bravinex.phone.elronor.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 功能描述： 登陆接口
 */
public final class LoginOldApi implements IRequestApi {

    private String deviceType;
    private String loginName;
    private String loginType;
    private String password;

    public LoginOldApi setDeviceType(String deviceType) {
        this.deviceType = deviceType;
        return this;
    }

    public LoginOldApi setLoginName(String loginName) {
        this.loginName = loginName;
        return this;
    }

    public LoginOldApi setLoginType(String loginType) {
        this.loginType = loginType;
        return this;
    }

    public LoginOldApi setPassword(String password) {
        this.password = password;
        return this;
    }

    @Override
    public String getApi() {
        return "appms/client/user/login";
    }
}
