// Stand-in for the smallbuer JsBridge library's BridgeLog.
package com.smallbuer.jsbridge.core;

import android.util.Log;

public final class BridgeLog {

    private BridgeLog() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
