/*
 * Makes sure a user is logged in before a page continues, replying "success" or "fail". When
 * someone is already logged in, it replies at once. Otherwise it starts the login flow and
 * observes the result that call returns.
 */
package app.jsbridge.handlers;

import android.content.Context;

import app.manager.UserManager;

import androidx.lifecycle.LifecycleOwner;

import com.smallbuer.jsbridge.core.BridgeHandler;
import com.smallbuer.jsbridge.core.BridgeLog;
import com.smallbuer.jsbridge.core.CallBackFunction;

public class LoginBridgeHandler extends BridgeHandler {

    public static final String GOTO_LOGIN_ACTION = "jsbridge_goto_login";

    private String tag = "LoginBridgeHandler";

    @Override
    public void handler(Context context, String data, CallBackFunction callBack) {
        BridgeLog.d(tag, "data->" + data + ",Thread is " + Thread.currentThread().getName());
        UserManager userManager = UserManager.getInstance();
        if (!userManager.isLogin()) {
            userManager
                    .login(context)
                    .observe((LifecycleOwner) context, userInfo -> {
                        // Null user info counts as a failed login.
                        if (userInfo != null) {
                            callBack.onCallBack("success");
                        } else {
                            callBack.onCallBack("fail");
                        }
                    });
        } else {
            callBack.onCallBack("success");
        }
    }


    public interface LoginListener {
        /**
         * 登录成功
         */
        void onLoginSuccess();

        /**
         * 登录失败
         */
        void onLoginFailure();
    }
}
