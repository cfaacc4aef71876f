/*
 * Runs the first step of a password reset: the user types a phone number, asks for an SMS code
 * through the countdown view, then submits number and code for checking. Button clicks and the
 * keyboard Done action both end in onClick, which checks the input locally before posting
 * GetCodeApi or VerifyCodeApi with EasyHttp. The replies are handled by SendCodeCallback and
 * ResetCheckCallback. Those callbacks reach back into this activity through the package-private
 * getters to start the countdown or read the entered text.
 */
package com.bravinex.phone.elronor.ui.activity;

import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bravinex.phone.elronor.R;
import com.bravinex.phone.elronor.http.api.GetCodeApi;
import com.bravinex.phone.elronor.http.api.VerifyCodeApi;
import com.bravinex.phone.widget.view.CountdownView;
import com.hjq.http.EasyHttp;

import app.aop.SingleClick;
import app.ui.base.BaseActivity;
import app.phone.kit.main.manager.InputTextManager;

/**
 *    desc   : 密码重置
 */
public final class PasswordForgetActivity extends BaseActivity
        implements TextView.OnEditorActionListener {

    private EditText phoneEdit;
    private EditText codeEdit;
    private CountdownView countdownView;
    private Button commitButton;

    @Override
    public int getLayoutId() {
        return R.layout.password_forget_activity;
    }

    @Override
    public void initView() {
        phoneEdit = findViewById(R.id.et_password_forget_phone);
        codeEdit = findViewById(R.id.et_password_forget_code);
        countdownView = findViewById(R.id.cv_password_forget_countdown);
        commitButton = findViewById(R.id.btn_password_forget_commit);
        setOnClickListener(countdownView, commitButton);

        codeEdit.setOnEditorActionListener(this);

        InputTextManager.with(this)
                .addView(phoneEdit)
                .addView(codeEdit)
                .setMain(commitButton)
                .build();
    }

    @Override
    public void initData() {

    }

    /**
     * Package-private so that SendCodeCallback and ResetCheckCallback, in the same package, can
     * reach the views once a reply arrives.
     */
    CountdownView getCountdownView() {
        return countdownView;
    }

    EditText getPhoneEdit() {
        return phoneEdit;
    }

    EditText getCodeEdit() {
        return codeEdit;
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view == countdownView) {
            // A number is accepted only if it is exactly 11 characters long, with no digit check.
            // A 10- or 12-character entry shakes the field and returns before any request is sent.
            if (phoneEdit.getText().toString().length() != 11) {
                phoneEdit.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                toast(R.string.common_phone_input_error);
                return;
            }

            // The countdown is not started here but only in SendCodeCallback, after the server
            // answers "0". This activity serves as both the callback's listener and its target.
            EasyHttp.post(this)
                    .api(new GetCodeApi().setPhone(phoneEdit.getText().toString()))
                    .request(new SendCodeCallback(this, this));
            return;
        }

        if (view == commitButton) {
            if (phoneEdit.getText().toString().length() != 11) {
                phoneEdit.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                toast(R.string.common_phone_input_error);
                return;
            }

            // The expected code length comes from the sms_code_length integer resource, so a
            // change of code format means changing that resource rather than this check.
            if (codeEdit.getText().toString().length() != getResources().getInteger(R.integer.sms_code_length)) {
                codeEdit.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                toast(R.string.common_code_error_hint);
                return;
            }
            // ResetCheckCallback reads the phone and code from the fields again when the reply
            // arrives, so what it passes on is what the fields hold at that moment.
            EasyHttp.post(this)
                    .api(new VerifyCodeApi()
                            .setPhone(phoneEdit.getText().toString())
                            .setCode(codeEdit.getText().toString()))
                    .request(new ResetCheckCallback(this, this));
        }
    }

    /**
     * Pressing Done on the code field's keyboard acts like tapping commit, but only while that
     * button is enabled. Returning true consumes the action; otherwise the default keyboard
     * handling runs.
     */
    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // 软键盘动作模拟成按钮的点击
        if (actionId == EditorInfo.IME_ACTION_DONE && commitButton.isEnabled()) {
            onClick(commitButton);
            return true;
        }
        return false;
    }
}
