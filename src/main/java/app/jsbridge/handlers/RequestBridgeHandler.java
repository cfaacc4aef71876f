/*
 * Bridge handler that makes an HTTP call for the web page through the shared EasyHttp OkHttp
 * client and answers with JSON text holding the status and body. handler parses the message, and
 * buildRequest turns it into an OkHttp Request against the host URL from DeviceInfo. The call runs
 * asynchronously, and its outcome is formatted by reply and posted to the main thread before
 * callBack runs.
 */
package app.jsbridge.handlers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hjq.http.EasyConfig;
import com.smallbuer.jsbridge.core.BridgeHandler;
import com.smallbuer.jsbridge.core.BridgeLog;
import com.smallbuer.jsbridge.core.CallBackFunction;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Iterator;

import app.util.DeviceInfo;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 代页面请求应用的接口：{"url": 接口路径（相对于接口主机）或完整地址, "method": "GET" / "POST",
 * "params": {参数}}，回复 {"status": HTTP 状态码, "data": 响应内容}，请求失败时 status 为 "-1"
 */
public class RequestBridgeHandler extends BridgeHandler {
    private String tag = "RequestBridgeHandler";

    /**
     * Carries network results back to the main thread, because OkHttp invokes enqueue callbacks on
     * its own threads.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    @Override
    public void handler(Context context, String data, CallBackFunction callBack) {
        BridgeLog.d(tag, "data->" + data + ",Thread is " + Thread.currentThread().getName());
        Request request;
        try {
            request = buildRequest(new JSONObject(data));
        } catch (JSONException | IllegalArgumentException | NullPointerException e) {
            callBack.onCallBack(reply("-1", e.getMessage()));
            return;
        }
        EasyConfig.getInstance().getClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                MAIN.post(() -> callBack.onCallBack(reply("-1", e.getMessage())));
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) throws IOException {
                // The body is read into memory before the response is closed, and a response
                // without a body reports empty data. Example: a 404 with body "x" replies with
                // status "404" and data "x".
                String body = response.body() == null ? "" : response.body().string();
                String answer = reply(String.valueOf(response.code()), body);
                response.close();
                MAIN.post(() -> callBack.onCallBack(answer));
            }
        });
    }

    static Request buildRequest(JSONObject json) throws JSONException {
        String url = json.getString("url");
        HttpUrl base = HttpUrl.get(DeviceInfo.getHostUrl());
        HttpUrl target = url.startsWith("http://") || url.startsWith("https://")
                ? HttpUrl.get(url) : base.resolve(url.startsWith("/") ? url.substring(1) : url);
        if (target == null) {
            throw new IllegalArgumentException("bad url " + url);
        }
        JSONObject params = json.optJSONObject("params");
        // Only "POST", in any letter case, makes a POST; a missing method or any other value, such
        // as "put", makes a GET.
        boolean post = "POST".equalsIgnoreCase(json.optString("method", "GET"));
        HttpUrl.Builder urlBuilder = target.newBuilder();
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            // Values go through optString, so numbers and booleans arrive as text, for example 5
            // as "5". A POST puts them in a form-encoded body, and a GET appends them to the
            // query.
            for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (post) {
                    form.add(key, params.optString(key));
                } else {
                    urlBuilder.addQueryParameter(key, params.optString(key));
                }
            }
        }
        Request.Builder builder = new Request.Builder().url(urlBuilder.build());
        return post ? builder.post(form.build()).build() : builder.get().build();
    }

    private static String reply(String status, String body) {
        JSONObject json = new JSONObject();
        try {
            json.put("status", status);
            json.put("data", body);
        } catch (JSONException e) {
            // The checked JSONException from put is rethrown unchecked rather than declared.
            throw new IllegalStateException(e);
        }
        return json.toString();
    }
}
