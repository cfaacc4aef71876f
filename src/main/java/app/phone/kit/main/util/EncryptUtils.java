/*
 * One static one-way transform shared by every password flow, so the same text always yields the
 * same string for the server to compare.
 */
package app.phone.kit.main.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 密码加密：登录、注册和重置密码都用同一种变换，服务端只保存和比对它的结果
 */
public final class EncryptUtils {

    private EncryptUtils() {}

    /** 明文的 MD5（UTF-8 编码），32 位小写十六进制 */
    public static String encrypt(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Each byte gives two digits, high nibble first; masking with 0xF removes sign
                // extension, so byte -1 (0xFF) yields ff rather than a negative value.
                builder.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
