// Stand-in for the smallbuer JsBridge library's BridgeHandler: one named Java handler the page calls.
package com.smallbuer.jsbridge.core;

import android.content.Context;

public abstract class BridgeHandler {

    /**
     * @param context  the context of the web view the call came from
     * @param data     the page's argument as JSON text (null when none was given)
     * @param function answers the page's callback
     */
    public abstract void handler(Context context, String data, CallBackFunction function);
}
