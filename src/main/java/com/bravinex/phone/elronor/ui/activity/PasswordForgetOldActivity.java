/*
 * Runs a one-screen password reset in which phone, SMS code and new password are entered together
 * in MyLoginEditTextLayout fields. The code button on the phone layout checks the number and posts
 * SendSmsCodeApi. A reply of "0" disables that button and starts a 60-second CountDownTimer that
 * relabels it and re-enables it at the end. The submit view posts ResetPasswordApi, and
 * ResetPasswordCallback closes the screen on success. start does not open the screen itself; it
 * hands a PasswordForgetOpenAction closure to LogAspect, while launchActivity holds the intent
 * logic.
 */
package com.bravinex.phone.elronor.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import com.bravinex.phone.elronor.R;
import com.bravinex.phone.elronor.aop.LogAspect;
import com.bravinex.phone.elronor.http.api.ResetPasswordApi;
import com.bravinex.phone.elronor.http.api.SendSmsCodeApi;
import com.bravinex.phone.elronor.http.model.HttpData;
import com.bravinex.phone.elronor.widget.MyLoginEditTextLayout;

import app.util2.AppUtils;
import app.aop.LogTrace;
import app.aop.SingleClick;
import app.ui.base.BaseActivity;
import app.elronor.action.PasswordForgetOpenAction;
import app.phone.kit.main.manager.InputTextManager;
import app.phone.kit.main.util.EncryptUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 *    desc   : 密码重置
 */
public final class PasswordForgetOldActivity extends BaseActivity {

    private MyLoginEditTextLayout phoneLayout;
    private MyLoginEditTextLayout codeLayout;
    private MyLoginEditTextLayout passwordLayout;
    private View submitView;
    /**
     * Created in initData and used by sendSmsCode when a send succeeds. onDestroy cancels it so
     * that ticks stop touching the views of a destroyed screen.
     */
    private CountDownTimer countDownTimer;

    @LogTrace
    public static void start(Context context) {
        try {
            // Each call builds a JoinPoint with no this or target and the context as its only
            // argument, from the static part prepared in the static initializer.
            JoinPoint joinPoint = Factory.makeJP(startStaticPart, null, null, context);
            Annotation annotation = startAnnotation;
            // The LogTrace annotation of start is looked up by reflection on the first call only,
            // then cached in startAnnotation for later calls.
            if (annotation == null) {
                annotation = PasswordForgetOldActivity.class.getDeclaredMethod("start", Context.class).getAnnotation(LogTrace.class);
                startAnnotation = annotation;
            }
            // The context and join point are packed into the action's argument array; start itself
            // opens nothing and only passes this closure and the annotation to aroundJoinPoint.
            LogAspect.aspectOf().aroundJoinPoint(new PasswordForgetOpenAction(new Object[]{context, joinPoint}).linkClosureAndJoinPoint(65536), (LogTrace) annotation);
        } catch (Throwable throwable) {
            // Any Throwable, checked or unchecked, is thrown on unchanged through rethrow rather
            // than wrapped.
            throw rethrow(throwable);
        }
    }

    /**
     * The cast to T is unchecked and erased, so the original throwable propagates as itself
     * without being declared. The RuntimeException return type only lets callers write throw
     * rethrow(...); the method never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static Annotation startAnnotation;
    private static final JoinPoint.StaticPart startStaticPart;

    static {
        // Built once at class load: the shared description of start's execution (name, declaring
        // class, parameter type and name, void return) that every JoinPoint made in start refers
        // to.
        Factory factory = new Factory("PasswordForgetOldActivity.java", PasswordForgetOldActivity.class);
        startStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("9", "start",
                "com.bravinex.phone.elronor.ui.activity.PasswordForgetOldActivity", "android.content.Context",
                "context", "", "void"), 36);
    }

    /**
     * start 方法的实际逻辑，由切面调用
     */
    public static final void launchActivity(Context context, JoinPoint joinPoint) {
        Intent intent = new Intent(context, PasswordForgetOldActivity.class);
        // A context that is not an Activity has no task to put the screen in, so
        // FLAG_ACTIVITY_NEW_TASK is needed there; from an Activity, the screen joins the current
        // task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.password_forget_old_activity;
    }

    @Override
    public void initView() {
        phoneLayout = findViewById(R.id.forget_edt_phone);
        codeLayout = findViewById(R.id.forget_edt_code);
        passwordLayout = findViewById(R.id.forget_edt_password);
        submitView = findViewById(R.id.forget_btn);
        setOnClickListener(submitView);

        // The code button inside the phone layout leads to validation and sending; only the submit
        // view goes through onClick.
        phoneLayout.setCodeClickListener(() -> {
            validatePhoneAndSend();
        });

        InputTextManager.with(this)
                .addView(phoneLayout.getEditText())
                .addView(codeLayout.getEditText())
                .addView(passwordLayout.getEditText())
                .setMain(submitView)
                .build();
    }

    @Override
    public void initData() {
        // Counts 60 000 ms in 1000 ms steps, and each tick shows the remaining whole seconds: with
        // 45 300 ms left, 45300 / 1000 = 45 gives "45s后重发". onFinish re-enables the button and
        // restores the login_code label.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                phoneLayout.getCodeView().setText(millisUntilFinished / 1000 + "s后重发");
            }

            @Override
            public void onFinish() {
                phoneLayout.getCodeView().setEnabled(true);
                phoneLayout.getCodeView().setText(getResources().getString(R.string.login_code));
            }
        };

    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view == submitView) {
            // No local checks run before this request. The password text passes through
            // EncryptUtils.encrypt before it is set, while phone and code go as typed.
            EasyHttp.post(this)
                    .api(new ResetPasswordApi()
                            .setPhone(phoneLayout.getEditText().getText().toString())
                            .setValidCode(codeLayout.getEditText().getText().toString())
                            .setPassword(EncryptUtils.encrypt(passwordLayout.getEditText().getText().toString())))
                    .request(new ResetPasswordCallback(this, this));
        }
    }

    private void validatePhoneAndSend() {
        String phone = phoneLayout.getEditText().getText().toString();
        // An empty input and a number rejected by AppUtils.isMobileNumber each get their own
        // toast; only a number that passes both leads to a request.
        if (TextUtils.isEmpty(phone)) {
            toast("输入不能为空");
        } else if (!AppUtils.isMobileNumber(phone)) {
            toast("请输入正确的手机号");
        } else {
            sendSmsCode();
        }
    }

    private void sendSmsCode() {
        // The phone is read from the field again here rather than passed in from
        // validatePhoneAndSend.
        EasyHttp.post(this)
                .api(new SendSmsCodeApi()
                        .setPhone(phoneLayout.getEditText().getText().toString())
                        .setType(1))
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onSucceed(HttpData result) {
                        switch (result.getCode()) {
                            // Only "0" counts as sent and disables the button while the countdown
                            // runs. Codes 3 to 6 get specific messages and any other code a
                            // generic one; in all those cases the button stays as it was.
                            case "0":
                                // 发送成功
                                toast("验证码发送成功");
                                // 重置倒计时
                                phoneLayout.getCodeView().setEnabled(false);
                                phoneLayout.getCodeView().setText("60s后重发");
                                countDownTimer.start();
                                break;
                            case "3":
                                toast("手机号码错误");
                                break;
                            case "4":
                                toast("号码已经注册，请直接登录");
                                break;
                            case "5":
                                toast("号码未注册");
                                break;
                            case "6":
                                toast("验证码发送失败，请重新获取");
                                break;
                            default:
                                toast("验证码发送异常，请稍后再试");
                                break;
                        }
                    }
                });

    }

    @Override
    public void onDestroy() {
        // The null check covers a destroy that happens before initData has created the timer.
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
