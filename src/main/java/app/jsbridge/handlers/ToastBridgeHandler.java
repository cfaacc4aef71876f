/*
 * Shows the raw request data as a short toast, then replies with a fixed JSON status of "0".
 */
package app.jsbridge.handlers;

import android.content.Context;
import android.widget.Toast;

import com.smallbuer.jsbridge.core.BridgeHandler;
import com.smallbuer.jsbridge.core.CallBackFunction;

public class ToastBridgeHandler extends BridgeHandler {
    @Override
    public void handler(Context context, String data, CallBackFunction callBack) {
        Toast.makeText(context, "data:" + data, Toast.LENGTH_SHORT).show();
        callBack.onCallBack("{\"status\":\"0\"}");
    }
}
