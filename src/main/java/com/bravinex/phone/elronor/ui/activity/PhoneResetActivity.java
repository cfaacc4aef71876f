/*
 * This page is the second step of changing the phone number. The verification code for the old
 * number arrives as an intent extra. The user enters a new number, requests and types a code for
 * it, and commit sends both codes and the new number to the server. start does not open the page
 * itself: it builds an AspectJ join point, caches the @LogTrace annotation and hands a
 * PhoneResetOpenAction closure to LogAspect, while startReset builds and fires the intent. After a
 * successful change the user profile is re-requested before the page closes.
 */
package com.bravinex.phone.elronor.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.bravinex.phone.elronor.R;
import com.bravinex.phone.elronor.aop.LogAspect;
import com.bravinex.phone.elronor.http.api.PhoneApi;
import com.bravinex.phone.elronor.http.model.HttpData;
import com.bravinex.phone.widget.view.CountdownView;

import java.lang.annotation.Annotation;

import app.aop.LogTrace;
import app.elronor.action.PhoneResetOpenAction;
import app.manager.UserManager;
import app.phone.kit.main.manager.InputTextManager;
import app.ui.base.BaseActivity;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 *    desc   : 更换手机号：原手机号的验证码由上一个页面带来，新手机号在这里验证
 */
public final class PhoneResetActivity extends BaseActivity {

    /**
     * The same key is written by startReset and read back when the commit request is built.
     */
    private static final String KEY_CODE = "code";

    @LogTrace
    public static void start(Context context, String code) {
        try {
            // The join point carries the static part from the static block plus both arguments, so
            // the aspect sees the real call.
            JoinPoint joinPoint = Factory.makeJP(startStaticPart, null, null, context, code);
            Annotation annotation = startAnnotation;
            // The reflective lookup runs only while the cache is empty. Two concurrent first calls
            // would both look it up and store the same annotation.
            if (annotation == null) {
                annotation = PhoneResetActivity.class.getDeclaredMethod("start", Context.class, String.class)
                        .getAnnotation(LogTrace.class);
                startAnnotation = annotation;
            }
            // The closure receives context, code and the join point in the order that startReset
            // takes them.
            LogAspect.aspectOf().aroundJoinPoint(new PhoneResetOpenAction(
                    new Object[]{context, code, joinPoint}).linkClosureAndJoinPoint(65536), (LogTrace) annotation);
        } catch (Throwable throwable) {
            // rethrow lets any Throwable, checked or not, leave start unchanged without being
            // wrapped.
            throw rethrow(throwable);
        }
    }

    /** start 方法的实际逻辑，由切面调用 */
    public static void startReset(Context context, String code, JoinPoint joinPoint) {
        Intent intent = new Intent(context, PhoneResetActivity.class);
        intent.putExtra(KEY_CODE, code);
        // A non-Activity context, such as the application, needs FLAG_ACTIVITY_NEW_TASK, or
        // Android refuses to start the activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The cast to T is erased at runtime, so the original throwable is thrown as it is. The
     * RuntimeException return type only lets callers write "throw rethrow(...)".
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static Annotation startAnnotation;
    /**
     * It describes start for every join point and is assigned once in the static initializer,
     * before start can run.
     */
    private static final JoinPoint.StaticPart startStaticPart;

    static {
        Factory factory = new Factory("PhoneResetActivity.java", PhoneResetActivity.class);
        // The modifier string "9" is public (1) plus static (8), matching start's declaration,
        // followed by its declaring type, parameter types, parameter names and void return.
        startStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("9", "start",
                "com.bravinex.phone.elronor.ui.activity.PhoneResetActivity",
                "android.content.Context:java.lang.String", "context:code", "", "void"), 35);
    }

    private EditText phoneView;
    private CountdownView countdownView;
    private EditText codeView;
    private View commitView;

    @Override
    public int getLayoutId() {
        return R.layout.phone_reset_activity;
    }

    @Override
    public void initView() {
        phoneView = findViewById(R.id.et_phone_reset_phone);
        countdownView = findViewById(R.id.cv_phone_reset_countdown);
        codeView = findViewById(R.id.et_phone_reset_code);
        commitView = findViewById(R.id.btn_phone_reset_commit);
        setOnClickListener(countdownView, commitView);

        InputTextManager.with(this)
                .addView(phoneView)
                .addView(codeView)
                .setMain(commitView)
                .build();
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View view) {
        // The phone number is validated before either button acts, so an invalid number neither
        // gets a code nor reaches the commit.
        String phone = phoneView.getText().toString();
        if (!RegisterActivity.checkPhone(this, phoneView)) {
            return;
        }
        if (view == countdownView) {
            RegisterActivity.sendCode(this, phone, countdownView);
        } else if (view == commitView) {
            // preCode is the old-number code from the intent; code is the one just sent to the new
            // number.
            EasyHttp.post(this)
                    .api(new PhoneApi()
                            .setPreCode(getString(KEY_CODE))
                            .setPhone(phone)
                            .setCode(codeView.getText().toString()))
                    .request(new HttpCallback<HttpData<Void>>(this) {
                        @Override
                        public void onSucceed(HttpData<Void> data) {
                            if (!"0".equals(data.getCode())) {
                                toast(data.getMessage());
                                return;
                            }
                            toast(R.string.phone_reset_succeed);
                            onPhoneChanged();
                        }
                    });
        }
    }

    /** 重新读取用户信息（新的手机号），然后关闭 */
    private void onPhoneChanged() {
        // A logged-out user has no profile to refresh, so the page simply closes.
        if (!UserManager.getInstance().isLogin()) {
            finish();
            return;
        }
        // The page closes whether the refresh succeeds or fails, because the server has already
        // accepted the new number.
        UserManager.getInstance().requestUserInfo(this, UserManager.getInstance().getUserId(), new OnHttpListener() {
            @Override
            public void onSucceed(Object result) {
                finish();
            }

            @Override
            public void onFail(Exception e) {
                finish();
            }
        });
    }
}
