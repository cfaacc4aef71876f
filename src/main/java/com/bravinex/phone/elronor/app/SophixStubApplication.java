/*
 * Sets up the Sophix hot-patch manager as soon as the application receives its base context.
 * attachBaseContext calls super first and then initSophix, which reads the installed version name
 * and passes it, the context and the metadata to the SophixManager singleton before calling
 * initialize. A listener registered there only logs patch results. A nested stub class names
 * RealApplication through the SophixEntry annotation.
 */
package com.bravinex.phone.elronor.app;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Keep;

import com.taobao.sophix.SophixApplication;
import com.taobao.sophix.SophixEntry;
import com.taobao.sophix.SophixManager;
import com.taobao.sophix.listener.PatchLoadStatusListener;

import app.ui.base.RealApplication;

public class SophixStubApplication extends SophixApplication {
    private final String tag = "SophixStubApplication";
    @Override
    public void attachBaseContext(Context base) {
        // super runs first so that the context is attached before initSophix calls
        // getPackageManager and getPackageName on this.
        super.attachBaseContext(base);
        initSophix();
    }
    // Sophix 入口，指向真实的 Application
    @SophixEntry(RealApplication.class)
    @Keep
    public static class RealApplicationStub { }
    /**
     * 初始化阿里云热更新
     */
    private void initSophix() {
        // Kept as the value handed to setAppVersion whenever the package lookup below throws.
        String appVersion = "0.0.0";
        try {
            appVersion = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // 获取失败时使用默认版本号
        }
        final SophixManager instance = SophixManager.getInstance();
        instance.setContext(this)
                .setAppVersion(appVersion)
                .setSecretMetaData("YOUR_SOPHIX_APP_ID", "YOUR_SOPHIX_APP_SECRET", "YOUR_SOPHIX_RSA_SECRET")
                .setEnableDebug(false)
                .setEnableFullLog()
                .setPatchLoadStatusStub(new PatchLoadStatusListener() {
                    // Only code 1 and code 12 produce a log line. Any other code is ignored, and
                    // so are the mode, info and handlePatchVersion arguments.
                    @Override
                    public void onLoad(final int mode, final int code, final String info, final int handlePatchVersion) {
                        // 补丁加载回调通知
                        if (code == 1) {
                            // 表明补丁加载成功
                            Log.i(tag, "sophix load patch success!");
                        } else if (code == 12) {
                            // 表明新补丁生效需要重启
                            Log.i(tag, "sophix preload patch success. restart app to make effect.");
                        }
                    }
                }).initialize();
    }

}
