// Stand-in for the hjq EasyHttp library's EasyLog.
package com.hjq.http;

import com.hjq.http.request.HttpRequest;

import android.util.Log;

public final class EasyLog {

    private static final String TAG = "EasyHttp";

    private EasyLog() {}

    public static void printLog(HttpRequest<?> request, String message) {
        Log.d(TAG, message);
    }

    public static void printJson(HttpRequest<?> request, String json) {
        Log.d(TAG, json);
    }
}
