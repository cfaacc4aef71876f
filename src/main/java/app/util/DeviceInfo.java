package app.util;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.manager.AppHolder;

/**
 *    desc   : 应用构建与版本信息、接口主机地址
 */
public final class DeviceInfo {

    /** 接口主机地址的设置项（系统属性），未设置时用正式地址 */
    private static final String HOST_URL_PROPERTY = "app.host.url";
    private static final String DEFAULT_HOST_URL = "https://api.service.example/";

    private DeviceInfo() {}

    /** 接口主机地址，以 / 结尾 */
    public static String getHostUrl() {
        String host = System.getProperty(HOST_URL_PROPERTY);
        if (host == null || host.isEmpty()) {
            return DEFAULT_HOST_URL;
        }
        return host.endsWith("/") ? host : host + "/";
    }

    /** 可调试的安装包为调试版 */
    public static boolean isDebug() {
        return (application().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static String getBuildType() {
        return isDebug() ? "debug" : "release";
    }

    public static String getPackageName() {
        return application().getPackageName();
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo packageInfo() {
        Application application = application();
        try {
            return application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static Application application() {
        return AppHolder.getInstance().getApplication();
    }
}
