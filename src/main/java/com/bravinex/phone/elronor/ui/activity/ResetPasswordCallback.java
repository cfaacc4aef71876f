/*
 * Handles the ResetPasswordApi reply for PasswordForgetOldActivity. Code "0" shows a completion
 * toast and closes the screen; any other code shows the server's own message and keeps the form
 * open so it can be resubmitted.
 */
package com.bravinex.phone.elronor.ui.activity;

import com.bravinex.phone.elronor.http.model.HttpData;

import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;

public class ResetPasswordCallback extends HttpCallback<HttpData> {

    private final PasswordForgetOldActivity activity;

    public ResetPasswordCallback(PasswordForgetOldActivity activity, OnHttpListener listener) {
        super(listener);
        this.activity = activity;
    }

    @Override
    public void onFail(Exception e) {
        // Failures are left to the default HttpCallback handling, unchanged.
        super.onFail(e);
    }

    @Override
    public void onSucceed(HttpData result) {
        switch (result.getCode()) {
            case "0":
                activity.toast("密码修改完成");
                activity.finish();
                break;
            default:
                activity.toast(result.getMessage());
                break;
        }
    }
}
