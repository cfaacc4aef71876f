/*
 * Register request for the appms user path with eleven String parameters, each set by its own
 * chained setter that returns this. Fields that are never set stay null, so callers set only the
 * values they have.
 */
package com.bravinex.phone.elronor.http.api;

import com.hjq.http.config.IRequestApi;

public final class RegisterOldApi implements IRequestApi {

    /**
     * Fields are declared in alphabetical order, and the setters below follow the same order.
     */
    private String address;
    private String alias;
    private String deviceType;
    private String idCard;
    private String loginName;
    private String loginType;
    private String password;
    private String phone;
    private String photoUrl;
    private String recommendNo;
    /**
     * validCode is the only code-like field here, unlike RegisterApi, which names its code field
     * code.
     */
    private String validCode;

    public RegisterOldApi setAddress(String address) {
        this.address = address;
        return this;
    }

    public RegisterOldApi setAlias(String alias) {
        this.alias = alias;
        return this;
    }

    public RegisterOldApi setDeviceType(String deviceType) {
        this.deviceType = deviceType;
        return this;
    }

    public RegisterOldApi setIdCard(String idCard) {
        this.idCard = idCard;
        return this;
    }

    public RegisterOldApi setLoginName(String loginName) {
        this.loginName = loginName;
        return this;
    }

    public RegisterOldApi setLoginType(String loginType) {
        this.loginType = loginType;
        return this;
    }

    public RegisterOldApi setPassword(String password) {
        this.password = password;
        return this;
    }

    public RegisterOldApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public RegisterOldApi setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
        return this;
    }

    public RegisterOldApi setRecommendNo(String recommendNo) {
        this.recommendNo = recommendNo;
        return this;
    }

    public RegisterOldApi setValidCode(String validCode) {
        this.validCode = validCode;
        return this;
    }

    @Override
    public String getApi() {
        // Uses the appms/client/user prefix, as LoginOldApi and ResetPasswordApi do, rather than
        // the user/register path used by RegisterApi.
        return "appms/client/user/register";
    }
}
