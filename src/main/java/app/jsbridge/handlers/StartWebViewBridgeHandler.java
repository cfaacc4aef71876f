/*
 * Opens a new browser page from a JSON request that carries a url, title and poster. It then
 * replies with null.
 */
package app.jsbridge.handlers;

import android.content.Context;

import com.bravinex.phone.elronor.ui.activity.BrowserActivity;
import com.smallbuer.jsbridge.core.BridgeHandler;
import com.smallbuer.jsbridge.core.BridgeLog;
import com.smallbuer.jsbridge.core.CallBackFunction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打开页面
 */
public class StartWebViewBridgeHandler extends BridgeHandler {
    private String tag = "StartWebViewBridgeHandler";

    @Override
    public void handler(Context context, String data, CallBackFunction callBack) {
        BridgeLog.d(tag, "data->" + data + ",Thread is " + Thread.currentThread().getName());
        try {
            JSONObject jsonObject = new JSONObject(data);
            // optString gives an empty string for a missing key. A request with only "url"
            // therefore opens with an empty title and poster.
            BrowserActivity.start(context, jsonObject.optString("url"), jsonObject.optString("title"), jsonObject.optString("poster"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callBack.onCallBack(null);
    }
}
