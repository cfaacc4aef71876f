/*
 * Binds a phone number to an account reached through social login. The user enters a number,
 * requests an SMS code, then submits number and code together with the social profile passed to
 * start. A successful code request starts a 60-second countdown on the code button. A "0" reply to
 * the submit loads the user's info through UserManager, posts a login event and closes the screen.
 * The flags, profile and timer are read once in initData and shared by the click and request
 * handlers.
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
import com.bravinex.phone.elronor.http.api.RegisterOldApi;
import com.bravinex.phone.elronor.http.api.SendSmsCodeApi;
import com.bravinex.phone.elronor.http.model.HttpData;
import com.bravinex.phone.elronor.http.model.HttpLogin;
import com.bravinex.phone.elronor.widget.MyLoginEditTextLayout;

import app.ui.base.BaseActivity;
import app.elronor.action.BindPhoneOpenAction;
import app.phone.kit.main.manager.InputTextManager;
import app.manager.UserManager;
import app.manager.UserEvents;
import app.aop.LogTrace;
import app.aop.SingleClick;
import app.share.ShareAuth;
import app.util2.AppUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public final class BindPhoneActivity extends BaseActivity {

    private static final String KEY_SHARE = "share";
    private static final String KEY_BIND = "bind";
    private static final String KEY_DATA = "data";

    /**
     * NEW_TASK is added only when the context is not an Activity, since starting an activity from
     * any other context without it fails.
     */
    public static final void launchIntent(final Context context, boolean share, boolean bind, final ShareAuth.SocialUser data) {
        Intent intent = new Intent(context, BindPhoneActivity.class);
        intent.putExtra(KEY_SHARE, share);
        intent.putExtra(KEY_BIND, bind);
        intent.putExtra(KEY_DATA, data);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * start 方法的实际逻辑，由切面调用
     */
    public static final void launchIntent(final Context context, boolean share, boolean bind, final ShareAuth.SocialUser data, JoinPoint joinPoint) {
        launchIntent(context, share, bind, data);
    }

    /**
     * Does not launch directly: it boxes the arguments, adds a JoinPoint built from
     * startStaticPart, wraps both in a BindPhoneOpenAction closure and hands that to LogAspect
     * with this method's LogTrace annotation. The annotation is read by reflection on the first
     * call and then kept in startAnnotation. Any throwable leaves unchanged through rethrow.
     */
    @LogTrace
    public static void start(final Context context, boolean share, boolean bind, final ShareAuth.SocialUser data) {
        try {
            JoinPoint joinPoint = Factory.makeJP(startStaticPart, null, null,
                    new Object[]{context, Conversions.booleanObject(share), Conversions.booleanObject(bind), data});
            Object[] args = {context, Conversions.booleanObject(share), Conversions.booleanObject(bind), data, joinPoint};
            Annotation annotation = startAnnotation;
            if (annotation == null) {
                annotation = BindPhoneActivity.class.getDeclaredMethod("start", Context.class, boolean.class,
                        boolean.class, ShareAuth.SocialUser.class).getAnnotation(LogTrace.class);
                startAnnotation = annotation;
            }
            LogAspect.aspectOf().aroundJoinPoint(new BindPhoneOpenAction(args).linkClosureAndJoinPoint(65536), (LogTrace) annotation);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * The cast to T is erased, so the original throwable is thrown as is and callers need not
     * declare it; the RuntimeException return type only lets them write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Null until the first call to start fills it by reflection.
     */
    private static Annotation startAnnotation;
    private static final JoinPoint.StaticPart startStaticPart;

    static {
        // Describes start once at class load (name, class, parameter types and names, void
        // return), so every call to start builds its JoinPoint from the same static part.
        Factory factory = new Factory("BindPhoneActivity.java", BindPhoneActivity.class);
        startStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("9", "start",
                "com.bravinex.phone.elronor.ui.activity.BindPhoneActivity",
                "android.content.Context:boolean:boolean:app.share.ShareAuth$SocialUser",
                "context:share:bind:data", "", "void"), 51);
    }

    /**
     * Static bridges the anonymous callbacks below use to reach this instance's login routine,
     * timer and phone layout.
     */
    public static void onLoginSucceeded(final BindPhoneActivity activity, final String id) {
        activity.loginWithUserId(id);
    }

    public static CountDownTimer getCountDownTimer(final BindPhoneActivity activity) {
        return activity.countDownTimer;
    }

    public static MyLoginEditTextLayout getPhoneLayout(final BindPhoneActivity activity) {
        return activity.phoneLayout;
    }

    private MyLoginEditTextLayout phoneLayout;
    private MyLoginEditTextLayout codeLayout;
    private View bindButton;
    /**
     * Read in initData, where isShare defaults to false and isBind to true; together they pick the
     * SMS code type and decide whether the bind button does anything.
     */
    private boolean isShare;
    private boolean isBind;
    private ShareAuth.SocialUser shareData;
    /**
     * Created in initData, started after a successful code request and cancelled in onDestroy.
     */
    private CountDownTimer countDownTimer;

    @Override
    public int getLayoutId() {
        return R.layout.bind_phone_activity;
    }

    @Override
    public void initData() {
        isShare = getBoolean(KEY_SHARE, false);
        isBind = getBoolean(KEY_BIND, true);
        if (isShare) {
            // shareData stays null unless sharing, and registerOld is only reached when isShare is
            // true.
            shareData = (ShareAuth.SocialUser) getSerializable(KEY_DATA);
        }
        // Counts down 60 s in 1 s steps on the phone layout's code button. onTick shows whole
        // seconds by integer division, e.g. 42,300 ms shows 42. onFinish re-enables the button and
        // restores its label.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onFinish() {
                getPhoneLayout(BindPhoneActivity.this).getCodeView().setEnabled(true);
                getPhoneLayout(BindPhoneActivity.this).getCodeView().setText(getResources().getString(R.string.login_code));
            }

            @Override
            public void onTick(final long millis) {
                getPhoneLayout(BindPhoneActivity.this).getCodeView().setText(millis / 1000 + "s后重发");
            }
        };
    }

    @Override
    public void initView() {
        phoneLayout = findViewById(R.id.ll_bind_phone_no);
        codeLayout = findViewById(R.id.ll_bind_phone_code);
        bindButton = findViewById(R.id.btn_bind);
        // Tapping the code button runs the local phone check before any SMS request.
        phoneLayout.setCodeClickListener(this::checkPhoneAndSendCode);
        setOnClickListener(bindButton);

        InputTextManager.with(this)
                .addView(phoneLayout.getEditText())
                .addView(codeLayout.getEditText())
                .setMain(bindButton)
                .build();
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        // Needs isBind here and isShare inside registerOldUser, so a submit only goes out with
        // both flags set; with the defaults, share is false and a click does nothing.
        if (view == bindButton && isBind) {
            registerOldUser();
        }
    }

    private void checkPhoneAndSendCode() {
        // Empty input is rejected before the format check. Only a number accepted by
        // AppUtils.isMobileNumber reaches sendSmsCode, which reads the field again itself.
        final String phone = phoneLayout.getEditText().getText().toString();
        if (TextUtils.isEmpty(phone)) {
            toast("输入不能为空");
            return;
        }
        if (!AppUtils.isMobileNumber(phone)) {
            toast("请输入正确的手机号");
            return;
        }
        sendSmsCode();
    }

    private void registerOldUser() {
        if (isShare) {
            registerOld();
        }
    }

    private void registerOld() {
        // Sends the typed phone and code with the social id, login type, display name and avatar
        // taken from shareData.
        EasyHttp.post(this)
                .api(new RegisterOldApi().setPhone(phoneLayout.getEditText().getText().toString())
                        .setValidCode(codeLayout.getEditText().getText().toString())
                        .setLoginName(shareData.getId())
                        .setLoginType(shareData.getSocialType())
                        .setAlias(shareData.getName())
                        .setPhotoUrl(shareData.getAvatar()))
                .request(new HttpCallback<HttpLogin>(this) {
                    @Override
                    public void onSucceed(HttpLogin result) {
                        // Only code "0" is a success and leads to loading the user by the returned
                        // id; any other code shows the server message and leaves the screen open
                        // for another try.
                        if (!result.getCode().equals("0")) {
                            toast("登录失败：" + result.getMessage());
                        } else {
                            toast("登录成功...");
                            onLoginSucceeded(BindPhoneActivity.this, result.getUserId());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        toast("登录失败：" + e.getMessage());
                    }
                });
    }

    private void sendSmsCode() {
        // type: 0 when sharing, 3 when binding, 4 otherwise
        EasyHttp.post(this)
                .api(new SendSmsCodeApi()
                        .setPhone(phoneLayout.getEditText().getText().toString())
                        .setType(isShare ? 0 : (isBind ? 3 : 4)))
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onSucceed(HttpData result) {
                        // On "0" the button is disabled and shows "60s" at once before the timer
                        // takes over the label. Every other code only shows a message and leaves
                        // the button enabled, so the user can ask again.
                        switch (result.getCode()) {
                            case "0":
                                toast("验证码发送成功");
                                getPhoneLayout(BindPhoneActivity.this).getCodeView().setEnabled(false);
                                getPhoneLayout(BindPhoneActivity.this).getCodeView().setText("60s后重发");
                                getCountDownTimer(BindPhoneActivity.this).start();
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

    private void loginWithUserId(final String id) {
        // The login event is posted only after the user info arrives, and then the screen closes;
        // on failure it stays open.
        UserManager.getInstance().requestUserInfo(this, id, new OnHttpListener() {
            @Override
            public void onSucceed(Object result) {
                UserEvents.postLoginEvent(getActivity());
                finish();
            }

            @Override
            public void onFail(Exception e) {
                toast("获取用户信息失败，请稍后再试...");
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops timer callbacks from touching views of a destroyed activity; the null check covers
        // a destroy before initData ran.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
