/*
 * Static holder that passes the mobile number check unchanged to AppUtils and cannot be
 * instantiated.
 */
package app.phone.kit.common.util;

import app.util2.AppUtils;

/**
 * 手机号工具
 */
public final class PhoneUtils {

    private PhoneUtils() {}

    /** 是否为中国大陆手机号，规则同 AppUtils.isMobileNumber */
    public static boolean isPhoneNumber(String number) {
        return AppUtils.isMobileNumber(number);
    }
}
