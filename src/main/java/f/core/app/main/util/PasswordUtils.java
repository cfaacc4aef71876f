package f.core.app.main.util;

import app.phone.kit.main.util.EncryptUtils;

/**
 * 重置密码用的加密，必须与登录时相同
 */
public final class PasswordUtils {

    private PasswordUtils() {}

    public static String encrypt(String password) {
        return EncryptUtils.encrypt(password);
    }
}
