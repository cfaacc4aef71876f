/*
 * Static target of AuthCallback's default cancel method; it accepts the callback and platform and
 * does nothing with them.
 */
package app.share;

/**
 * AuthCallback 的默认实现
 */
public final class AuthCallbackDefaults {

    private AuthCallbackDefaults() {}

    /** 取消授权默认不做处理 */
    public static void onAuthCancel(ShareAuth.AuthCallback callback, PlatformType platform) {
    }
}
