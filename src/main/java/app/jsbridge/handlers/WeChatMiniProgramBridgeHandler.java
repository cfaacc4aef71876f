/*
 * Launches the mini program whose path arrives quoted in the request, then always replies with
 * null.
 */
package app.jsbridge.handlers;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.util.MiniProgramLauncher;

import com.smallbuer.jsbridge.core.BridgeHandler;
import com.smallbuer.jsbridge.core.CallBackFunction;

/**
 * 启动微信小程序
 */
public class WeChatMiniProgramBridgeHandler extends BridgeHandler {
    private String tag = "WeChatMiniProgramBridgeHandler";

    @Override
    public void handler(Context context, String data, CallBackFunction callBack) {
        Log.d(tag, "data->" + data + ",Thread is " + Thread.currentThread().getName());
        // Strips the surrounding quotes, so "\"pages/x\"" becomes pages/x.
        String url = data.substring(1, data.length() - 1);
        // An empty path launches nothing, but the page still receives its callback.
        if(!TextUtils.isEmpty(url)){
            MiniProgramLauncher.launch(context, url, null);
        }
        callBack.onCallBack(null);
    }
}
