/*
 * Login and sharing pass through the same gate. unavailable returns an error when no consent is
 * stored or the platform's client package is missing, and both entry points report that error to
 * their callback synchronously and stop. Past the gate, authorize builds a user from the login
 * type and the device's ANDROID_ID and reports success, while shareWeb reports completion.
 */
package app.share;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.provider.Settings;

import com.bravinex.phone.elronor.R;
import com.bravinex.phone.elronor.http.model.UserInfo;

/**
 * 第三方登录与分享平台的替身（平台 SDK 不在本应用中）：未同意隐私政策或客户端未安装时出错；
 * 否则授权得到本机在该平台上的用户，分享即成功
 */
public final class ShareHelper {

    private static final String PREFS_NAME = "share_helper";
    /**
     * Consent flag read by unavailable; it defaults to false, so nothing passes the gate until
     * setCollectionAuth(true) has been stored.
     */
    private static final String KEY_COLLECTION_AUTH = "collection_auth";

    private ShareHelper() {}

    /** 记录用户是否同意隐私政策（同意前不得调用第三方平台） */
    public static void setCollectionAuth(Context context, boolean granted) {
        // apply writes to disk later, but the in-memory preferences change at once, so a following
        // authorize already sees the new value.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_COLLECTION_AUTH, granted).apply();
    }

    /** 第三方授权登录 */
    public static void authorize(Activity activity, PlatformType platform, ShareAuth.AuthCallback callback) {
        Exception error = unavailable(activity, platform);
        if (error != null) {
            callback.onAuthError(platform, error);
            return;
        }
        // 平台上的用户标识对同一平台、同一台手机不变
        boolean qq = platform.getPackageName().equals(PlatformType.QQ.getPackageName());
        String type = qq ? UserInfo.USER_QQ : UserInfo.USER_WEIXIN;
        String deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The id joins type and ANDROID_ID with an underscore, so type x on a device whose id is
        // 42 gives x_42.
        callback.onAuthSuccess(platform, new ShareAuth.SocialUser(type + "_" + deviceId, type,
                activity.getString(R.string.share_user_name, activity.getString(qq ? R.string.login_qq : R.string.login_wechat)), null));
    }

    /** 分享网页 */
    public static void shareWeb(Activity activity, PlatformType platform, String title, String description,
            String url, Bitmap thumb, ShareListeners.ShareCallback callback) {
        Exception error = unavailable(activity, platform);
        if (error != null) {
            callback.onError(platform, error);
        } else {
            callback.onComplete(platform);
        }
    }

    private static Exception unavailable(Context context, PlatformType platform) {
        int hint;
        // Consent is checked first, so without it the no-consent message wins even when the client
        // is also missing.
        if (!context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(KEY_COLLECTION_AUTH, false)) {
            hint = R.string.share_no_consent;
        } else if (!isInstalled(context, platform.getPackageName())) {
            hint = platform.getNotInstalledHint();
        } else {
            return null;
        }
        // The error message is the resolved hint text.
        return new IllegalStateException(context.getString(hint));
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
