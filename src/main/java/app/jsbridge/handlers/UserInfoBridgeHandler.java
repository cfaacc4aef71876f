/*
 * Gives a page the current user's info as JSON, using the shared Gson instance, or an empty string
 * when no one is logged in.
 */
package app.jsbridge.handlers;

import android.content.Context;

import app.manager.UserManager;

import com.hjq.gson.factory.GsonFactory;
import com.smallbuer.jsbridge.core.BridgeHandler;
import com.smallbuer.jsbridge.core.BridgeLog;
import com.smallbuer.jsbridge.core.CallBackFunction;

public class UserInfoBridgeHandler extends BridgeHandler {

    private String tag = "UserInfoBridgeHandler";

    @Override
    public void handler(Context context, String data, CallBackFunction callBack) {
        BridgeLog.d(tag, "data->" + data + ",Thread is " + Thread.currentThread().getName());
        UserManager userManager = UserManager.getInstance();
        if (userManager.isLogin()){
            // Serializes whatever getUserInfo returns at this moment, so the page gets a snapshot
            // rather than live updates.
            callBack.onCallBack(GsonFactory.getSingletonGson().toJson(userManager.getUserInfo()));
        }else{
            // An empty reply is how the page can tell that no user is logged in.
            callBack.onCallBack("");
        }

    }
}
