package app.share;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.bravinex.phone.elronor.R;

/**
 * 第三方登录与分享。平台 SDK 不在本应用中，所以授权和分享都以出错结束：
 * 未同意隐私政策、客户端未安装，或服务不可用
 */
public final class ShareHelper {

    private static final String PREFS_NAME = "share_helper";
    private static final String KEY_COLLECTION_AUTH = "collection_auth";

    private ShareHelper() {}

    /** 记录用户是否同意隐私政策（同意前不得调用第三方平台） */
    public static void setCollectionAuth(Context context, boolean granted) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_COLLECTION_AUTH, granted).apply();
    }

    /** 第三方授权登录 */
    public static void authorize(Activity activity, PlatformType platform, ShareAuth.AuthCallback callback) {
        callback.onAuthError(platform, unavailable(activity, platform));
    }

    /** 分享网页 */
    public static void shareWeb(Activity activity, PlatformType platform, String title, String description,
            String url, Bitmap thumb, ShareListeners.ShareCallback callback) {
        callback.onError2(platform, unavailable(activity, platform));
    }

    private static Exception unavailable(Context context, PlatformType platform) {
        int hint;
        if (!context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(KEY_COLLECTION_AUTH, false)) {
            hint = R.string.share_no_consent;
        } else if (!isInstalled(context, platform.getPackageName())) {
            hint = platform.getNotInstalledHint();
        } else {
            hint = R.string.share_service_unavailable;
        }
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
