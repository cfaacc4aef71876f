// Stand-in for Aliyun Sophix's SophixManager. There is no patch server here and no patch on disk:
// initialize() reports that no patch is loaded, and queryAndLoadNewPatch() fails the way the
// server answers a request whose app id or signature it cannot accept. No network is used.
package com.taobao.sophix;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.sophix.listener.PatchLoadStatusListener;

public final class SophixManager {

    public static final int CODE_REQ_NOUPDATE = 6;
    public static final int CODE_REQ_APPIDERR = 15;
    public static final int CODE_REQ_SIGNERR = 16;

    private static final String TAG = "Sophix";
    private static final SophixManager INSTANCE = new SophixManager();

    private Application context;
    private String appVersion;
    private String idSecret;
    private String appSecret;
    private String rsaSecret;
    private boolean debug;
    private boolean fullLog;
    private boolean initialized;
    private PatchLoadStatusListener listener;

    private SophixManager() {
    }

    public static SophixManager getInstance() {
        return INSTANCE;
    }

    public SophixManager setContext(Application context) {
        this.context = context;
        return this;
    }

    public SophixManager setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    public SophixManager setSecretMetaData(String idSecret, String appSecret, String rsaSecret) {
        this.idSecret = idSecret;
        this.appSecret = appSecret;
        this.rsaSecret = rsaSecret;
        return this;
    }

    public SophixManager setEnableDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public SophixManager setEnableFullLog() {
        fullLog = true;
        return this;
    }

    public SophixManager setPatchLoadStatusStub(PatchLoadStatusListener listener) {
        this.listener = listener;
        return this;
    }

    /** Loads the local patch, if there were one. */
    public void initialize() {
        if (context == null || TextUtils.isEmpty(appVersion)) {
            throw new IllegalStateException("setContext and setAppVersion come before initialize");
        }
        initialized = true;
        log("initialize " + context.getPackageName() + " " + appVersion + (debug ? " (debug)" : ""));
        report(CODE_REQ_NOUPDATE, "no local patch");
    }

    /** Asks the patch server for a new patch; without a server no app id or secret is accepted. */
    public void queryAndLoadNewPatch() {
        if (!initialized) {
            throw new IllegalStateException("initialize comes before queryAndLoadNewPatch");
        }
        if (TextUtils.isEmpty(idSecret) || !TextUtils.isDigitsOnly(idSecret)) {
            report(CODE_REQ_APPIDERR, "app id not accepted: " + idSecret);
        } else {
            report(CODE_REQ_SIGNERR, "request signature not accepted");
        }
    }

    private void report(int code, String info) {
        log("code " + code + ": " + info);
        if (listener != null) {
            listener.onLoad(0, code, info, 0);
        }
    }

    private void log(String message) {
        if (debug || fullLog) {
            Log.d(TAG, message);
        }
    }
}
