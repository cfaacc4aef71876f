/*
 * Each platform carries the package name used to check that its client is installed, and a string
 * resource shown when it is not. WECHAT and CIRCLE share one client, as do QQ and QZONE, so each
 * pair also shares its hint.
 */
package app.share;

import com.bravinex.phone.elronor.R;

/**
 * 第三方平台，以及承载它的客户端
 */
public enum PlatformType {

    /** 微信 */
    WECHAT("com.tencent.mm", R.string.share_wechat_not_installed),
    /** 微信朋友圈 */
    CIRCLE("com.tencent.mm", R.string.share_wechat_not_installed),
    /** QQ */
    QQ("com.tencent.mobileqq", R.string.share_qq_not_installed),
    /** QQ 空间 */
    QZONE("com.tencent.mobileqq", R.string.share_qq_not_installed);

    private final String mPackageName;
    private final int mNotInstalledHint;

    PlatformType(String packageName, int notInstalledHint) {
        mPackageName = packageName;
        mNotInstalledHint = notInstalledHint;
    }

    /** 平台客户端的包名 */
    public String getPackageName() {
        return mPackageName;
    }

    /** 客户端未安装时的提示 */
    public int getNotInstalledHint() {
        return mNotInstalledHint;
    }
}
