// Stand-in for the smallbuer JsBridge library's IWebView: the web view a BridgeTiny talks through.
package com.smallbuer.jsbridge.core;

import android.content.Context;

import java.util.Map;

public interface IWebView {

    Context getContext();

    /** Runs a script in the page; resultCallback is the web view's ValueCallback or null. */
    void evaluateJavascript(String script, Object resultCallback);

    void addHandlerLocal(String name, BridgeHandler handler);

    Map<String, BridgeHandler> getLocalMessageHandlers();

    void callHandler(String name, Object data, OnBridgeCallback callback);
}
