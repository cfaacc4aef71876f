/*
 * Handles the GetCodeApi reply for PasswordForgetActivity. The countdown view on that screen is
 * started only from here, once the server confirms that the code was sent.
 */
package com.bravinex.phone.elronor.ui.activity;

import com.bravinex.phone.elronor.R;
import com.bravinex.phone.elronor.http.model.HttpData;

import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;

public class SendCodeCallback extends HttpCallback<HttpData<Void>> {

    private final PasswordForgetActivity activity;

    public SendCodeCallback(PasswordForgetActivity activity, OnHttpListener listener) {
        super(listener);
        this.activity = activity;
    }

    @Override
    public void onSucceed(HttpData<Void> result) {
        // Only a sent code ("0") gives the hint and the countdown; a refusal shows its message.
        if (!"0".equals(result.getCode())) {
            activity.toast(result.getMessage());
            return;
        }
        activity.toast(R.string.common_code_send_hint);
        // Nothing else starts the countdown, so a refused reply or a failed request leaves the
        // countdown view untouched.
        activity.getCountdownView().start();
    }
}
