// Stand-in for the smallbuer JsBridge library's OnBridgeCallback: the page's answer to a Java call.
package com.smallbuer.jsbridge.core;

public interface OnBridgeCallback {

    /** @param data the page's answer as JSON text (null when it answered nothing) */
    void onCallBack(String data);
}
