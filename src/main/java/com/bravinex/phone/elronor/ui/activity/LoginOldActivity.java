/*
 * Runs a login screen with three routes: phone number plus SMS code, account plus password (these
 * two forms swap in place), and social authorization. SMS sending, phone login and account or
 * social login each post a request with EasyHttp and branch on the string code in the response.
 * Code "0" from either login request leads to fetchUserInfo, which posts the login event and
 * finishes the activity only after the user info loads. isAccountLoginMode is shared state: it
 * picks which form is visible, gates which button acts, and decides what a code "1" from
 * requestLogin means. A 60-second timer built in initData drives the resend label on the code
 * button and is cancelled in onDestroy.
 */
package com.bravinex.phone.elronor.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bravinex.phone.elronor.R;
import com.bravinex.phone.elronor.aop.LogAspect;
import com.bravinex.phone.elronor.http.api.LoginOldApi;
import com.bravinex.phone.elronor.http.api.ScLoginApi;
import com.bravinex.phone.elronor.http.api.SendSmsCodeApi;
import com.bravinex.phone.elronor.http.model.HttpData;
import com.bravinex.phone.elronor.http.model.HttpLogin;
import com.bravinex.phone.elronor.widget.MyLoginEditTextLayout;
import com.gyf.immersionbar.ImmersionBar;

import app.phone.kit.common.util.PhoneUtils;
import app.aop.LogTrace;
import app.ui.base.BaseActivity;
import app.phone.kit.main.manager.InputTextManager;
import app.manager.UserEvents;
import app.manager.UserManager;
import app.elronor.action.LoginOldOpenAction;
import app.phone.kit.main.util.EncryptUtils;
import app.share.AuthCallbackDefaults;
import app.share.PlatformType;
import app.share.ShareAuth;
import app.share.ShareHelper;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Implements ShareAuth.AuthCallback so ShareHelper.authorize can report its result back to this
 * activity through onAuthSuccess, onAuthError and onAuthCancel.
 */
public final class LoginOldActivity extends BaseActivity implements ShareAuth.AuthCallback{

    private TextView titleText;
    private LinearLayout phoneLoginLayout;
    private MyLoginEditTextLayout  phoneNumberLayout;
    private MyLoginEditTextLayout phoneCodeLayout;
    private View loginButton;
    private LinearLayout accountLoginLayout;
    private MyLoginEditTextLayout accountNumberLayout;
    private MyLoginEditTextLayout accountPasswordLayout;
    private View accountLoginButton;
    private LinearLayout switchLayout;
    private TextView switchText;
    private CheckBox agreementCheckBox;

    private View secretText;
    private View qqIcon;
    private View wechatIcon;

    /**
     * False by default, which shows the phone form; each tap on switchLayout flips it.
     */
    private boolean isAccountLoginMode;

    @Override
    public int getLayoutId() {

        return R.layout.login_old_activity;
    }

    @Override
    public void initView() {
        titleText = findViewById(R.id.tv_login_title);
        switchLayout = findViewById(R.id.ll_login_switch);
        switchText = findViewById(R.id.tv_login_switch);
        agreementCheckBox = findViewById(R.id.cb_login_checkbox);
        secretText = findViewById(R.id.tv_login_secret);

        phoneLoginLayout = findViewById(R.id.ll_login_phone);
        phoneNumberLayout = findViewById(R.id.ll_login_phone_no);
        phoneCodeLayout = findViewById(R.id.ll_login_phone_code);
        loginButton = findViewById(R.id.btn_login);

        accountLoginLayout = findViewById(R.id.ll_login_account);
        accountNumberLayout = findViewById(R.id.ll_login_account_no);
        accountPasswordLayout = findViewById(R.id.ll_login_account_password);
        accountLoginButton = findViewById(R.id.btn_login_account);

        qqIcon = findViewById(R.id.iv_login_qq);
        wechatIcon = findViewById(R.id.iv_login_wx);

        // All six views share the single onClick below, which tells them apart by reference, so
        // every field must be assigned before this call.
        setOnClickListener(switchLayout, secretText, loginButton, accountLoginButton, qqIcon, wechatIcon);

        // The phone field's side button requests an SMS code, while the password field's side
        // button opens password recovery instead.
        phoneNumberLayout.setCodeClickListener(() -> validatePhoneAndSendCode());
        accountPasswordLayout.setCodeClickListener(() -> openPasswordForget());

        // Each form gets its own InputTextManager, which links that form's two edit texts to that
        // form's login button, so the phone and account forms are wired independently.
        InputTextManager.with(this)
                .addView(phoneNumberLayout.getEditText())
                .addView(phoneCodeLayout.getEditText())
                .setMain(loginButton)
                .build();

        InputTextManager.with(this)
                .addView(accountNumberLayout.getEditText())
                .addView(accountPasswordLayout.getEditText())
                .setMain(accountLoginButton)
                .build();
    }

    @Override
    public void initData() {
       // Counts 60 seconds in 1-second steps. The label uses integer division, so 59400 ms left
       // reads as 59s. onFinish re-enables the code button that sendSmsCode disabled and restores
       // its original text. The timer is only built here, so it is null until initData runs.
       countDownTimer= new CountDownTimer(60000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                getPhoneNumberLayout(LoginOldActivity.this).getCodeView().setText(millisUntilFinished / 1000 + "s后重发");
            }

            @Override
            public void onFinish() {
                getPhoneNumberLayout(LoginOldActivity.this).getCodeView().setEnabled(true);
                getPhoneNumberLayout(LoginOldActivity.this).getCodeView().setText(getResources().getString(com.bravinex.phone.elronor.R.string.login_code));
            }
        };
    }

    @Override
    @NonNull
    public ImmersionBar createStatusBarConfig() {
        return super.createStatusBarConfig().navigationBarColor(R.color.white);
    }

    @Override
    public void onClick(View v) {
        if (v == switchLayout) {
            isAccountLoginMode = !isAccountLoginMode;


            // The title and the switch label always show opposite strings: in account mode the
            // title reads login_common and the switch offers login_phone_login_register, and in
            // phone mode the reverse.
            titleText.setText(isAccountLoginMode ? getString(com.bravinex.phone.elronor.R.string.login_common) : getString(com.bravinex.phone.elronor.R.string.login_phone_login_register));
            switchText.setText(!isAccountLoginMode ? getString(com.bravinex.phone.elronor.R.string.login_common) : getString(com.bravinex.phone.elronor.R.string.login_phone_login_register));
            // Exactly one of the two forms is visible at any time.
            accountLoginLayout.setVisibility(isAccountLoginMode ? View.VISIBLE : View.GONE);
            phoneLoginLayout.setVisibility(isAccountLoginMode ? View.GONE : View.VISIBLE);
        } else if (v == secretText) {
            BrowserActivity.start(getActivity(), "https://api.service.example/appms/static/html/infoSmaple.html?infoId=12627");
        } else if (v == loginButton) {
            // Both login buttons do nothing but show a toast until the agreement box is checked,
            // and each button acts only in the mode whose form it belongs to.
            if (!agreementCheckBox.isChecked()) {
                toast("请先同意用户协议");
                return;
            }
            if (!isAccountLoginMode)
                loginByPhone();
        } else if (v == accountLoginButton) {
            if (!agreementCheckBox.isChecked()) {
                toast("请先同意用户协议");
                return;
            }
            if (isAccountLoginMode)
                loginByAccount(accountNumberLayout.getEditText().getText().toString(), EncryptUtils.encrypt(accountPasswordLayout.getEditText().getText().toString()));
        } else if (v == qqIcon || v == wechatIcon) {
            // Maps the tapped icon to its platform. The else branch cannot be reached because the
            // outer condition has already matched one of the two icons. The result arrives later
            // through the AuthCallback methods below.
            PlatformType type;
                if (v == qqIcon) {
                    type = PlatformType.QQ;
                } else if (v == wechatIcon) {
                    type = PlatformType.WECHAT;
                } else {
                    throw new IllegalStateException("are you ok?");
                }
                ShareHelper.authorize(this, type, this);
        }
    }

    /**
     * Static accessor that the timer and request callbacks use to reach the phone-number field.
     */
    public static MyLoginEditTextLayout getPhoneNumberLayout(LoginOldActivity activity) {
        return activity.phoneNumberLayout;
    }

    private void validatePhoneAndSendCode() {
        // An empty field and an invalid number get separate toasts; only a number that passes
        // PhoneUtils.isPhoneNumber goes on to sendSmsCode.
        if(TextUtils.isEmpty(phoneNumberLayout.getEditText().getText().toString())){
            toast("输入不能为空");
        } else if (!PhoneUtils.isPhoneNumber(phoneNumberLayout.getEditText().getText().toString())) {
            toast("请输入正确的手机号");
        }else {
            sendSmsCode();
        }
     }

    private void openPasswordForget() {
        PasswordForgetOldActivity.start(getActivity());
    }

    /**
     * Second step of every login: the user id from a successful login request is used to load the
     * profile through UserManager. The login event is posted and the screen closed only after that
     * load succeeds; on failure the screen stays open so the user can try again.
     */
    private void fetchUserInfo(String uid) {
        UserManager.getInstance().requestUserInfo(this, uid, new OnHttpListener() {
            @Override
            public void onSucceed(Object result) {
                UserEvents.postLoginEvent(getActivity());
                finish();
            }

            @Override
            public void onFail(Exception exception) {
                toast("获取用户信息失败，请稍后再试...");
            }
        });
    }

    /**
     * Static entry point the request callbacks use to start fetchUserInfo on the given activity.
     */
    public static void onLoginSuccess(LoginOldActivity activity, String uid) {
        activity.fetchUserInfo(uid);
    }

    private CountDownTimer countDownTimer;
    public static CountDownTimer getCountDownTimer(LoginOldActivity activity) {
        return activity.countDownTimer;
    }

    /**
     * 账号密码登陆
     */
    private void loginByAccount(String loginName,String password) {
        // Account login reuses the shared login request, passing no login type and no social user.
        requestLogin(loginName,password,null,null);
    }
    /**
      * 短信验证码登陆
      */

    private void loginByPhone() {
        // Sends the phone number and the typed code as entered, without the format check that
        // guards sending a code. Code "0" continues to fetchUserInfo with the returned user id,
        // "1" means a wrong code, and any other code shows the server's message.
        EasyHttp.post(this)
                .api(new ScLoginApi()
                        .setPhone(phoneNumberLayout.getEditText().getText().toString()).setValidCode(phoneCodeLayout.getEditText().getText().toString()))
                .request(new HttpCallback<HttpLogin>(this){
                    @Override
                    public void onSucceed(HttpLogin data) {
                        switch(data.getCode()){
                            case "0":
                                toast("登录成功");
                                onLoginSuccess(LoginOldActivity.this, data.getUserId());
                                break; //可选
                            case "1":
                                toast("验证码错误,请确认输入正确的验证码");
                                break; //可选
                            default: //可选
                                toast("登录异常: "+data.getMessage());
                        }

                    }
                });
    }

    /**
     * 发送短信验证码
     */

    private void sendSmsCode() {
        // Requests an SMS code with type 2. On code "0" the code button is disabled and set to the
        // 60-second label before the timer starts, so it cannot be pressed again until onFinish
        // runs. Codes 3 to 6 each map to a specific toast, and any other code maps to a generic
        // one.
        EasyHttp.post(this)
                .api(new SendSmsCodeApi()
                        .setPhone(phoneNumberLayout.getEditText().getText().toString()).setType(2))
                .request(new HttpCallback<HttpData>(this){
                    @Override
                    public void onSucceed(HttpData data) {
                        switch(data.getCode()){
                            case "0":
                                getPhoneNumberLayout(LoginOldActivity.this).getCodeView().setEnabled(false);
                                getPhoneNumberLayout(LoginOldActivity.this).getCodeView().setText("60s后重发");
                                countDownTimer.start();
                               break; //可选
                            case "3":
                                toast("手机号码错误");
                                break; //可选
                            case "4":
                                toast("号码已经注册，请直接登录");
                                break; //可选
                            case "5":
                                toast("号码未注册");
                                break; //可选
                            case "6":
                                toast("验证码发送失败，请重新获取");
                                break; //可选
                            default: //可选
                                toast("验证码发送异常，请稍后再试");
                        }

                    }
                });
    }

    /**
     * 登陆注册
     */
    private void requestLogin(String loginName,String password,String loginType,ShareAuth.SocialUser user) {
        // Shared by account and social login. Account login sends an encrypted password with a
        // null type and a null user; social login sends the social id as the login name, a null
        // password, the social type and the authorized user.
        EasyHttp.post(this)
                .api(new LoginOldApi()
                        .setLoginName(loginName)
                        .setPassword(password)
                        .setLoginType(loginType))
                .request(new HttpCallback<HttpLogin>(this) {
                    @Override
                    public void onSucceed(HttpLogin data) {
                        switch(data.getCode()){
                            case "0":
                                toast("登录成功");
                                onLoginSuccess(LoginOldActivity.this, data.getUserId());
                                break; //可选
                            case "1":
                                //也表示用户第一次使用三方登录,则默认绑定
                                if(!isAccountLogin(LoginOldActivity.this)){
                                    BindPhoneActivity.start(getActivity(),true, true, user);
                                    finish();
                                }else {
                                    toast("登录失败: "+data.getMessage());
                                }
                                break; //可选
                            default: //可选
                                toast("登录失败: "+ data.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception exception) {
                        // Only delegates to HttpCallback's default failure handling.
                        super.onFail(exception);
                    }
                });
    }

    ////////////////////////////////////////////////分享相关回调////////////////////////////////////////////////

    @Override
    public void onAuthSuccess(PlatformType platform, ShareAuth.SocialUser user) {
        // The authorization result can arrive after the activity has begun closing; this guard
        // skips the toast and the login request in that case.
        if (!isFinishing() && !isDestroyed()) {
            toast("用户授权成功...");

            // Both supported platforms take the same social-login path; any other platform is
            // ignored.
            switch (platform) {
                case QQ:
                case WECHAT:
                    loginBySocial(user);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Lets a request callback read the mode at the moment the response arrives, not at the moment
     * the request was sent.
     */
    public static boolean isAccountLogin(LoginOldActivity activity) {
        return activity.isAccountLoginMode;
    }
    private void loginBySocial(ShareAuth.SocialUser user) {
        // The social id doubles as the login name and the password is null. The user object is
        // passed along for a possible bind-phone step.
        requestLogin(user.getId(),null,user.getSocialType(),user);

    }

    @Override
    public void onAuthError(PlatformType platform, Throwable throwable) {
        toast("第三方登录出错：" + throwable.getMessage());
    }

    @Override
    public void onAuthCancel(PlatformType platform) {
        // Cancellation handling is left to AuthCallbackDefaults.
        AuthCallbackDefaults.onAuthCancel(this, platform);
    }

    @Override
    public void onRightClick(View view) {
        finish();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so onTick and onFinish no longer touch the views after destruction.
        // The null check covers a destroy that happens before initData has created the timer.
        if (countDownTimer != null)
            countDownTimer.cancel();

    }
    /**
     * start 方法的实际逻辑，由切面调用
     */
    public static final void launch(Context context, JoinPoint joinPoint) {
        Intent intent = new Intent(context, LoginOldActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @LogTrace
    public static void start(Context context) {
        // Builds a join point for this call and passes it to LogAspect's around advice, together
        // with a LoginOldOpenAction closure holding the context and the join point, and the
        // LogTrace annotation on start.
        try {
            JoinPoint joinPoint = Factory.makeJP(startStaticPart, null, null, context);
            LogAspect aspect = LogAspect.aspectOf();
            Object[] args = {context, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new LoginOldOpenAction(args).linkClosureAndJoinPoint(65536);
            // The annotation is looked up by reflection only once and then cached in
            // startAnnotation for later calls.
            Annotation annotation = startAnnotation;
            if (annotation == null) {
                annotation = LoginOldActivity.class.getDeclaredMethod("start", Context.class).getAnnotation(LogTrace.class);
                startAnnotation = annotation;
            }
            aspect.aroundJoinPoint(proceedingJoinPoint, (LogTrace) annotation);
        } catch (Throwable throwable) {
            // rethrow lets any Throwable, checked or not, leave start unchanged.
            throw rethrow(throwable);
        }
    }
    /**
     * Creates the static part describing start's signature, which every start call reuses. It runs
     * from the static initializer, so it is set before the first call.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("LoginOldActivity.java", LoginOldActivity.class);
        startStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("9", "start", "com.bravinex.phone.elronor.ui.activity.LoginOldActivity", "android.content.Context", "context", "", "void"), 58);
    }

    /**
     * 不经包装地重新抛出任意异常
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so a checked exception passes the compiler
        // without a throws clause. The RuntimeException return type only lets callers write throw
        // rethrow(...).
        throw (T) thrown;
    }

    static {
        // The fields declared below have no initializers, so the value set here is not
        // overwritten.
        initJoinPoints();
    }
    private static Annotation startAnnotation;
    private static JoinPoint.StaticPart startStaticPart;
}
