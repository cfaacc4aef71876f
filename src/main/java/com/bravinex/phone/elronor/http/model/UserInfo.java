/*
 * Serializable user profile whose accessors, equals, hashCode and toString are generated by
 * Lombok's @Data; the only hand-written logic turns loginType into a Chinese display label.
 */
package com.bravinex.phone.elronor.http.model;

import android.text.TextUtils;

import java.io.Serializable;

import lombok.Data;

@Data
public class UserInfo implements Serializable {
    /**
     * The switch below compares against string literals, not these constants; "qq", "wechat" and
     * "sina" match its cases.
     */
    public static final String USER_MOBILE = "mobileno";
    public static final String USER_QQ = "qq";
    public static final String USER_WEIXIN = "wechat";
    public static final String USER_WEIBO = "sina";
    /**
     * Lombok names this String field's accessors getIsFocus and setIsFocus; it is separate from
     * the int focus count below.
     */
    private String isFocus;

    private String phone;
    private String alias;
    private String remark;
    private int fans;
    private String photo;
    private String loginType;
    private String userType;
    private int dynamics;
    private String guid;
    private String email;
    private String address;
    private String initial;
    private String userId;
    private String gender;
    private int focus;
    private String loginName;
    private int status;
    private String idCard;
    private String lev;
    private String requestId;
    private String accessToken;
    private String refreshToken;

    /**
     * The switch is case-sensitive. Null, empty and unlisted values fall back to "用户名", and that
     * includes "mobileno" (USER_MOBILE), which has no case of its own.
     */
    public String getLoginTypeTitle() {
        if (TextUtils.isEmpty(loginType)) {
            return "用户名";
        }
        // Example: "deviceid" yields 设备Id; "mac", "email", "phone" and "deviceid" have no matching
        // constant above.
        switch (loginType) {
            case "wechat":
                return "微信";
            case "qq":
                return "QQ";
            case "mac":
                return "MAC地址";
            case "sina":
                return "微博";
            case "email":
                return "Email";
            case "phone":
                return "手机号码";
            case "deviceid":
                return "设备Id";
            default:
                return "用户名";
        }
    }

}
