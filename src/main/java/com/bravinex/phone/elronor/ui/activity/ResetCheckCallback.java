/*
 * Handles the VerifyCodeApi reply for PasswordForgetActivity. On code "0" it opens
 * PasswordResetActivity with the phone and SMS code read from the activity's fields, then finishes
 * the activity. Any other code shows the server message and leaves the screen open for another
 * try.
 */
package com.bravinex.phone.elronor.ui.activity;

import com.bravinex.phone.elronor.http.model.HttpData;

import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;

public class ResetCheckCallback extends HttpCallback<HttpData<Void>> {

    private final PasswordForgetActivity activity;

    public ResetCheckCallback(PasswordForgetActivity activity, OnHttpListener listener) {
        super(listener);
        this.activity = activity;

    }

    @Override
    public void onSucceed(HttpData<Void> result) {
        if (!"0".equals(result.getCode())) {
            activity.toast(result.getMessage());
            return;
        }
        PasswordResetActivity.start(activity.getActivity(), activity.getPhoneEdit().getText().toString(), activity.getCodeEdit().getText().toString());
        activity.finish();
    }
}
