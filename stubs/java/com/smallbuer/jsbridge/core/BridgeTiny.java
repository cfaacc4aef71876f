// Stand-in for the smallbuer JsBridge library's BridgeTiny: the Java end of the page bridge.
// The page script (assets/inject/js/jsbridge.js) sends its messages through prompt() with a
// "jsbridge:" prefix, which the web chrome client hands to onJsPrompt; the answers and the Java
// side's calls go back through WebViewJavascriptBridge._fromNative(message).
package com.smallbuer.jsbridge.core;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BridgeTiny {

    public static final String SCRIPT_ASSET = "inject/js/jsbridge.js";
    private static final String PREFIX = "jsbridge:";
    private static final String TAG = "BridgeTiny";

    private final Map<String, BridgeHandler> handlers;
    private final Map<String, OnBridgeCallback> callbacks = new HashMap<>();
    /** Calls made before the page script was loaded. */
    private final List<JSONObject> pending = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private IWebView webView;
    private boolean scriptLoaded;
    private long nextId;

    public BridgeTiny(IWebView webView) {
        this.webView = webView;
        handlers = Bridge.INSTANCE.getMessageHandlers();
    }

    /** Injects the page script after a page has loaded, then sends the calls made before. */
    public void webViewLoadJs(IWebView view) {
        String script = readScript(view);
        if (script == null) {
            return;
        }
        view.evaluateJavascript(script, null);
        scriptLoaded = true;
        for (JSONObject message : pending) {
            send(view, message);
        }
        pending.clear();
    }

    /** Takes one prompt() message of the page; other prompts are ignored. */
    public void onJsPrompt(IWebView view, String message) {
        if (message == null || !message.startsWith(PREFIX)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(message.substring(PREFIX.length()));
            String responseId = text(json, "responseId");
            if (responseId != null) {
                OnBridgeCallback callback = callbacks.remove(responseId);
                if (callback != null) {
                    callback.onCallBack(text(json, "responseData"));
                }
                return;
            }
            dispatch(view, text(json, "handlerName"), text(json, "data"), text(json, "callbackId"));
        } catch (JSONException e) {
            Log.w(TAG, "bad bridge message: " + message, e);
        }
    }

    /** Calls a handler the page registered; its answer comes back to callback. */
    public void callHandler(String name, Object data, OnBridgeCallback callback) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", name);
            message.put("data", data == null ? null : String.valueOf(data));
            if (callback != null) {
                String id = "java_" + (++nextId) + "_" + System.currentTimeMillis();
                callbacks.put(id, callback);
                message.put("callbackId", id);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        if (scriptLoaded && webView != null) {
            send(webView, message);
        } else {
            pending.add(message);
        }
    }

    public void freeMemory() {
        callbacks.clear();
        pending.clear();
        webView = null;
        scriptLoaded = false;
    }

    private void dispatch(IWebView view, String name, String data, String callbackId) {
        BridgeHandler handler = view.getLocalMessageHandlers().get(name);
        if (handler == null) {
            handler = handlers.get(name);
        }
        CallBackFunction answer = response -> {
            if (callbackId == null) {
                return;
            }
            JSONObject message = new JSONObject();
            try {
                message.put("responseId", callbackId);
                message.put("responseData", response);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
            send(view, message);
        };
        if (handler == null) {
            Log.w(TAG, "no handler for " + name);
            answer.onCallBack(null);
            return;
        }
        handler.handler(view.getContext(), data, answer);
    }

    private void send(IWebView view, JSONObject message) {
        String script = "WebViewJavascriptBridge._fromNative(" + message + ");";
        if (Looper.myLooper() == Looper.getMainLooper()) {
            view.evaluateJavascript(script, null);
        } else {
            mainHandler.post(() -> view.evaluateJavascript(script, null));
        }
    }

    private static String text(JSONObject json, String key) throws JSONException {
        return json.isNull(key) ? null : json.getString(key);
    }

    private static String readScript(IWebView view) {
        try (InputStream in = view.getContext().getAssets().open(SCRIPT_ASSET)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            Log.e(TAG, "cannot read " + SCRIPT_ASSET, e);
            return null;
        }
    }
}
