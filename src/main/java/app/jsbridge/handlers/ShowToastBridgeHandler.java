/*
 * Bridge handler that pulls a message from the page's data, shows it as a short Toast and replies
 * with status "0". When no message is found it shows no toast and replies with status "-1".
 */
package app.jsbridge.handlers;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.smallbuer.jsbridge.core.BridgeHandler;
import com.smallbuer.jsbridge.core.BridgeLog;
import com.smallbuer.jsbridge.core.CallBackFunction;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 显示提示：参数是文字，或 {"message": 文字}
 */
public class ShowToastBridgeHandler extends BridgeHandler {
    private String tag = "ShowToastBridgeHandler";

    @Override
    public void handler(Context context, String data, CallBackFunction callBack) {
        BridgeLog.d(tag, "data->" + data + ",Thread is " + Thread.currentThread().getName());
        String message = null;
        try {
            // Examples: {"message":"Hi"} gives Hi and 42 gives "42". null, an empty string, or an
            // object without message gives nothing. Text the tokener cannot parse, such as {bad,
            // is used as it stands.
            Object value = data == null ? null : new JSONTokener(data).nextValue();
            message = value instanceof JSONObject ? ((JSONObject) value).optString("message")
                    : value == null || value == JSONObject.NULL ? null : value.toString();
        } catch (JSONException e) {
            message = data;
        }
        if (TextUtils.isEmpty(message)) {
            callBack.onCallBack("{\"status\":\"-1\"}");
            return;
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        callBack.onCallBack("{\"status\":\"0\"}");
    }
}
