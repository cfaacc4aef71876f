/*
 * Closes the hosting browser activity when a page asks, then replies with null.
 */
package app.jsbridge.handlers;

import android.content.Context;

import com.bravinex.phone.elronor.ui.activity.BrowserActivity;
import com.smallbuer.jsbridge.core.BridgeHandler;
import com.smallbuer.jsbridge.core.BridgeLog;
import com.smallbuer.jsbridge.core.CallBackFunction;

public class CloseWebViewBridgeHandler extends BridgeHandler {
    private String tag = "CloseWebViewBridgeHandler";

    @Override
    public void handler(Context context, String data, CallBackFunction callBack) {
        BridgeLog.d(tag, "data->" + data + ",Thread is " + Thread.currentThread().getName());
        ((BrowserActivity) context).finish();
        callBack.onCallBack(null);
    }
}
