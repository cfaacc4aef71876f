/*
 * Signs a user in with phone number and password, then loads the user's profile and moves to the
 * home page. start hands its arguments and a join point to LogAspect.aroundJoinPoint with its
 * LogTrace annotation, and startLogin sends the optional phone and password as extras, which
 * initData puts into the fields through onRegistered. Commit checks the phone format, posts
 * LoginApi with the encrypted password, and only after UserManager has fetched the user info posts
 * the login event, opens HomeActivity and finishes.
 */
package com.bravinex.phone.elronor.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.bravinex.phone.elronor.R;
import com.bravinex.phone.elronor.aop.LogAspect;
import com.bravinex.phone.elronor.http.api.LoginApi;
import com.bravinex.phone.elronor.http.model.HttpData;

import java.lang.annotation.Annotation;

import app.aop.LogTrace;
import app.elronor.action.LoginOpenAction;
import app.elronor.action.LoginRegisterListener;
import app.manager.UserEvents;
import app.manager.UserManager;
import app.phone.kit.main.manager.InputTextManager;
import app.phone.kit.main.util.EncryptUtils;
import app.ui.base.BaseActivity;
import app.util2.AppUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 账号密码登录（登录失效时回到这里），登录成功后保存用户并进入首页
 */
public final class LoginActivity extends BaseActivity {

    private static final String KEY_PHONE = "phone";
    private static final String KEY_PASSWORD = "password";

    /** 打开登录页，手机号和密码可预先填好 */
    @LogTrace
    public static void start(Context context, String phone, String password) {
        // Builds a join point for start's signature and arguments and passes a LoginOpenAction
        // wrapping them to the log aspect instead of launching directly.
        try {
            JoinPoint joinPoint = Factory.makeJP(startStaticPart, null, null, new Object[]{context, phone, password});
            // The LogTrace annotation is read by reflection on the first call and cached in
            // startAnnotation for later ones.
            Annotation annotation = startAnnotation;
            if (annotation == null) {
                annotation = LoginActivity.class.getDeclaredMethod("start", Context.class, String.class,
                        String.class).getAnnotation(LogTrace.class);
                startAnnotation = annotation;
            }
            LogAspect.aspectOf().aroundJoinPoint(new LoginOpenAction(
                    new Object[]{context, phone, password, joinPoint}).linkClosureAndJoinPoint(65536), (LogTrace) annotation);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Throws the given Throwable unchanged through an unchecked cast to T; start's throw before
     * the call is never reached.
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
        Factory factory = new Factory("LoginActivity.java", LoginActivity.class);
        startStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("9", "start",
                "com.bravinex.phone.elronor.ui.activity.LoginActivity",
                "android.content.Context:java.lang.String:java.lang.String", "context:phone:password", "", "void"), 31);
    }

    /** start 方法的实际逻辑，由切面调用 */
    public static void startLogin(Context context, String phone, String password, JoinPoint joinPoint) {
        // phone and password may be null; onRegistered then leaves the matching field untouched.
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(KEY_PHONE, phone);
        intent.putExtra(KEY_PASSWORD, password);
        // A non-Activity context needs a new task to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private EditText phoneView;
    private EditText passwordView;
    private View commitView;
    private View registerView;
    private View forgetView;

    @Override
    public int getLayoutId() {
        return R.layout.login_activity;
    }

    @Override
    public void initView() {
        phoneView = findViewById(R.id.et_login_phone);
        passwordView = findViewById(R.id.et_login_password);
        commitView = findViewById(R.id.btn_login_commit);
        registerView = findViewById(R.id.tv_login_register);
        forgetView = findViewById(R.id.tv_login_forget);
        setOnClickListener(commitView, registerView, forgetView);

        // Ties both input fields to commitView through InputTextManager.
        InputTextManager.with(this)
                .addView(phoneView)
                .addView(passwordView)
                .setMain(commitView)
                .build();
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // Prefills from the launching intent; missing extras arrive as null and are skipped.
        onRegistered(intent.getStringExtra(KEY_PHONE), intent.getStringExtra(KEY_PASSWORD));
    }

    /** 注册完成后带回手机号和密码 */
    public void onRegistered(String phone, String password) {
        if (phone != null) {
            phoneView.setText(phone);
        }
        if (password != null) {
            passwordView.setText(password);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == registerView) {
            // Passes what is typed so far to registration, with a LoginRegisterListener bound to
            // this page.
            RegisterActivity.start(this, phoneView.getText().toString(), passwordView.getText().toString(),
                    new LoginRegisterListener(this));
            return;
        }
        if (view == forgetView) {
            startActivity(PasswordForgetActivity.class);
            return;
        }
        if (view != commitView) {
            return;
        }
        String phone = phoneView.getText().toString();
        // A malformed phone number stops here with a toast and sends no request.
        if (!AppUtils.isMobileNumber(phone)) {
            toast(R.string.user_login_phone_error);
            return;
        }
        // The password is sent only after EncryptUtils.encrypt; the phone goes as typed.
        EasyHttp.post(this)
                .api(new LoginApi()
                        .setPhone(phone)
                        .setPassword(EncryptUtils.encrypt(passwordView.getText().toString())))
                .request(new HttpCallback<HttpData<LoginApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<LoginApi.Bean> data) {
                        // Business codes other than "0" still arrive in onSucceed and are shown as
                        // the server's message.
                        if (!"0".equals(data.getCode())) {
                            toast(data.getMessage());
                            return;
                        }
                        toast(R.string.user_login_succeed);
                        // A "0" code alone does not leave the page; the user id from the reply is
                        // used to fetch the profile first.
                        UserManager.getInstance().requestUserInfo(LoginActivity.this, data.getData().getUserId(), new OnHttpListener() {
                            @Override
                            public void onSucceed(Object result) {
                                // Order: announce the login, open home, then close this page.
                                UserEvents.postLoginEvent(getActivity());
                                HomeActivity.start(getContext());
                                finish();
                            }

                            @Override
                            public void onFail(Exception exception) {
                                // On failure the page stays open so the user can try again.
                                toast("获取用户信息失败，请稍后再试...");
                            }
                        });
                    }
                });
    }
}
