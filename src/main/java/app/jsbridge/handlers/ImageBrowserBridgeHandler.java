/*
 * Opens a full-screen image preview for a single image named in the request, then always replies
 * with null.
 */
package app.jsbridge.handlers;

import android.content.Context;
import android.text.TextUtils;

import cc.shinichi.library.ImagePreview;

import com.smallbuer.jsbridge.core.BridgeHandler;
import com.smallbuer.jsbridge.core.BridgeLog;
import com.smallbuer.jsbridge.core.CallBackFunction;

public class ImageBrowserBridgeHandler extends BridgeHandler {
    private String tag = "ImageBrowserBridgeHandler";

    @Override
    public void handler(Context context, String data, CallBackFunction callBack) {
        BridgeLog.d(tag, "data->" + data + ",Thread is " + Thread.currentThread().getName());
        // Drops the first and last characters, which are expected to be quotes. For example,
        // "\"a.jpg\"" yields a.jpg.
        String url = data.substring(1, data.length() - 1);
        // An empty path skips the preview, but the page still gets its callback.
        if(!TextUtils.isEmpty(url)){
            ImagePreview.getInstance().setContext(context).setImage(url)
                    .setEnableClickClose(true)
                    .setEnableDragClose(true)
                    .start();
        }
        callBack.onCallBack(null);
    }
}
