/*
 * Adapts a LoginActivity to RegisterActivity.RegisterListener: a finished registration hands phone
 * and password to the activity's onRegistered, and cancel is handed to
 * RegisterCallbackHelper.noopRegisterCallback.
 */
package app.elronor.action;

import com.bravinex.phone.elronor.ui.activity.LoginActivity;
import com.bravinex.phone.elronor.ui.activity.RegisterActivity;

public final class LoginRegisterListener implements RegisterActivity.RegisterListener {
    public final LoginActivity activity;
    public LoginRegisterListener(LoginActivity activity){this.activity = activity;}
    @Override public final void onRegistered(String phone,String password){ this.activity.onRegistered(phone,password); }
    @Override public void onCancel(){ RegisterCallbackHelper.noopRegisterCallback(this); }
}
