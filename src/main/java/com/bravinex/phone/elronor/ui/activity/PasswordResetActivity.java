/*
 * Sets a new password for an account using the phone number and verification code passed in when
 * the page is opened. start routes its arguments and a join point to LogAspect.aroundJoinPoint
 * with its LogTrace annotation, and startReset launches the page with them as extras. On commit
 * the two password fields must match exactly; the password is then encrypted and posted with
 * PasswordApi, and the page closes only when the reply code is "0".
 */
package com.bravinex.phone.elronor.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import com.bravinex.phone.elronor.R;
import com.bravinex.phone.elronor.aop.LogAspect;
import com.bravinex.phone.elronor.http.api.PasswordApi;
import com.bravinex.phone.elronor.http.model.HttpData;

import java.lang.annotation.Annotation;

import app.aop.LogTrace;
import app.elronor.action.PasswordResetOpenAction;
import app.phone.kit.main.manager.InputTextManager;
import app.ui.base.BaseActivity;
import app.phone.kit.main.util.EncryptUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 *    desc   : 设置新密码：手机号和验证码由上一个页面带来
 */
public final class PasswordResetActivity extends BaseActivity {

    private static final String KEY_PHONE = "phone";
    private static final String KEY_CODE = "code";

    @LogTrace
    public static void start(Context context, String phone, String code) {
        // Builds a join point for start's signature and arguments and hands a
        // PasswordResetOpenAction wrapping them to the log aspect rather than launching directly.
        try {
            JoinPoint joinPoint = Factory.makeJP(startStaticPart, null, null, new Object[]{context, phone, code});
            // The annotation is read by reflection on the first call and cached in
            // startAnnotation.
            Annotation annotation = startAnnotation;
            if (annotation == null) {
                annotation = PasswordResetActivity.class.getDeclaredMethod("start", Context.class, String.class,
                        String.class).getAnnotation(LogTrace.class);
                startAnnotation = annotation;
            }
            LogAspect.aspectOf().aroundJoinPoint(new PasswordResetOpenAction(
                    new Object[]{context, phone, code, joinPoint}).linkClosureAndJoinPoint(65536), (LogTrace) annotation);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /** start 方法的实际逻辑，由切面调用 */
    public static void startReset(Context context, String phone, String code, JoinPoint joinPoint) {
        // phone and code are stored under KEY_PHONE and KEY_CODE, the keys onClick reads when it
        // builds the request.
        Intent intent = new Intent(context, PasswordResetActivity.class);
        intent.putExtra(KEY_PHONE, phone);
        intent.putExtra(KEY_CODE, code);
        // A non-Activity context needs a new task to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Throws the given Throwable unchanged through an unchecked cast; start's throw before the
     * call is never reached.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static Annotation startAnnotation;
    /**
     * Describes start's signature as strings; they must follow any change to start's name or
     * parameters.
     */
    private static final JoinPoint.StaticPart startStaticPart;

    static {
        Factory factory = new Factory("PasswordResetActivity.java", PasswordResetActivity.class);
        startStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("9", "start",
                "com.bravinex.phone.elronor.ui.activity.PasswordResetActivity",
                "android.content.Context:java.lang.String:java.lang.String", "context:phone:code", "", "void"), 33);
    }

    private EditText passwordView1;
    private EditText passwordView2;
    private View commitView;

    @Override
    public int getLayoutId() {
        return R.layout.password_reset_activity;
    }

    @Override
    public void initView() {
        passwordView1 = findViewById(R.id.et_password_reset_password1);
        passwordView2 = findViewById(R.id.et_password_reset_password2);
        commitView = findViewById(R.id.btn_password_reset_commit);
        setOnClickListener(commitView);

        // Ties both password fields to commitView through InputTextManager.
        InputTextManager.with(this)
                .addView(passwordView1)
                .addView(passwordView2)
                .setMain(commitView)
                .build();
    }

    /**
     * Nothing to load here: the phone and code are read from the intent only when committing.
     */
    @Override
    public void initData() {
    }

    @Override
    public void onClick(View view) {
        if (view != commitView) {
            return;
        }
        String password = passwordView1.getText().toString();
        // Exact String comparison, so case and spaces count; a mismatch shakes the second field,
        // shows a toast and sends nothing.
        if (!password.equals(passwordView2.getText().toString())) {
            passwordView2.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
            toast(R.string.common_password_input_unlike);
            return;
        }
        // 与登录相同的密码变换
        EasyHttp.post(this)
                .api(new PasswordApi()
                        .setPhone(getString(KEY_PHONE))
                        .setCode(getString(KEY_CODE))
                        .setPassword(EncryptUtils.encrypt(password)))
                .request(new HttpCallback<HttpData<Void>>(this) {
                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        // Any code other than "0" shows the server's message and keeps the page
                        // open for another try.
                        if (!"0".equals(data.getCode())) {
                            toast(data.getMessage());
                            return;
                        }
                        // Finishing returns to the previous page; no result data is passed back.
                        toast(R.string.password_reset_succeed);
                        finish();
                    }
                });
    }
}
