/*
 * Registration screen taking a phone number, an SMS code and a password typed twice, with phone
 * and password optionally prefilled by the caller. start is routed through LogAspect with a join
 * point and a RegisterOpenAction closure, and startRegister does the real launch. It opens the
 * page for a result through ActivityHost and turns that result into RegisterListener calls. On
 * success the phone and the plain password go back in the result intent. checkPhone and sendCode
 * are package-visible helpers that PhoneResetActivity also calls.
 */
package com.bravinex.phone.elronor.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import com.bravinex.phone.elronor.R;
import com.bravinex.phone.elronor.aop.LogAspect;
import com.bravinex.phone.elronor.http.api.GetCodeApi;
import com.bravinex.phone.elronor.http.api.RegisterApi;
import com.bravinex.phone.elronor.http.model.HttpData;
import com.bravinex.phone.widget.view.CountdownView;

import java.lang.annotation.Annotation;

import app.aop.LogTrace;
import app.elronor.action.RegisterCallbackHelper;
import app.elronor.action.RegisterOpenAction;
import app.elronor.core.base.ActivityHost;
import app.phone.kit.main.manager.InputTextManager;
import app.phone.kit.main.util.EncryptUtils;
import app.ui.base.BaseActivity;
import app.util2.AppUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 *    desc   : 注册：手机号、验证码、两次密码；成功后把手机号和密码带回给调用的页面
 */
public final class RegisterActivity extends BaseActivity {

    /**
     * These two keys serve both the incoming prefill extras and the outgoing result extras.
     */
    private static final String KEY_PHONE = "phone";
    private static final String KEY_PASSWORD = "password";

    /** 注册结果 */
    public interface RegisterListener {

        /**
         * The password arrives exactly as typed, not the encrypted form sent to the server.
         */
        void onRegistered(String phone, String password);

        /**
         * The default delegates to RegisterCallbackHelper, so implementers need only write
         * onRegistered.
         */
        default void onCancel() {
            RegisterCallbackHelper.noopRegisterCallback(this);
        }
    }

    @LogTrace
    public static void start(ActivityHost activity, String phone, String password, RegisterListener listener) {
        try {
            // With four arguments they are passed to makeJP as one Object array.
            JoinPoint joinPoint = Factory.makeJP(startStaticPart, null, null, new Object[]{activity, phone, password, listener});
            Annotation annotation = startAnnotation;
            // The annotation is looked up reflectively only on the first call and cached in
            // startAnnotation afterwards.
            if (annotation == null) {
                annotation = RegisterActivity.class.getDeclaredMethod("start", ActivityHost.class, String.class,
                        String.class, RegisterListener.class).getAnnotation(LogTrace.class);
                startAnnotation = annotation;
            }
            // The closure holds activity, phone, password, listener and join point in the order
            // that startRegister takes them.
            LogAspect.aspectOf().aroundJoinPoint(new RegisterOpenAction(
                    new Object[]{activity, phone, password, listener, joinPoint}).linkClosureAndJoinPoint(65536), (LogTrace) annotation);
        } catch (Throwable throwable) {
            // Any failure inside the aspect or the lookup is rethrown unchanged through the
            // erased-generic rethrow.
            throw rethrow(throwable);
        }
    }

    /** start 方法的实际逻辑，由切面调用 */
    public static void startRegister(ActivityHost activity, String phone, String password,
                                     RegisterListener listener, JoinPoint joinPoint) {
        // The Intent constructor takes activity as its Context, so an ActivityHost is always one.
        Intent intent = new Intent(activity, RegisterActivity.class);
        intent.putExtra(KEY_PHONE, phone);
        intent.putExtra(KEY_PASSWORD, password);
        // The callback runs once the register page finishes; a null listener means the caller
        // ignores the outcome.
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null) {
                return;
            }
            // Only RESULT_OK with a result intent counts as registered; back navigation or a
            // missing intent goes to onCancel.
            if (resultCode == Activity.RESULT_OK && data != null) {
                listener.onRegistered(data.getStringExtra(KEY_PHONE), data.getStringExtra(KEY_PASSWORD));
            } else {
                listener.onCancel();
            }
        });
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static Annotation startAnnotation;
    private static final JoinPoint.StaticPart startStaticPart;

    static {
        Factory factory = new Factory("RegisterActivity.java", RegisterActivity.class);
        // The listener type is written with "$", the binary name of a nested interface; "9" is
        // public plus static.
        startStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("9", "start",
                "com.bravinex.phone.elronor.ui.activity.RegisterActivity",
                "app.elronor.core.base.ActivityHost:java.lang.String:java.lang.String:"
                        + "com.bravinex.phone.elronor.ui.activity.RegisterActivity$RegisterListener",
                "activity:phone:password:listener", "", "void"), 48);
    }

    private EditText phoneView;
    private CountdownView countdownView;
    private EditText codeView;
    private EditText passwordView1;
    private EditText passwordView2;
    private View commitView;

    @Override
    public int getLayoutId() {
        return R.layout.register_activity;
    }

    @Override
    public void initView() {
        phoneView = findViewById(R.id.et_register_phone);
        countdownView = findViewById(R.id.cv_register_countdown);
        codeView = findViewById(R.id.et_register_code);
        passwordView1 = findViewById(R.id.et_register_password1);
        passwordView2 = findViewById(R.id.et_register_password2);
        commitView = findViewById(R.id.btn_register_commit);
        setOnClickListener(countdownView, commitView);

        InputTextManager.with(this)
                .addView(phoneView)
                .addView(codeView)
                .addView(passwordView1)
                .addView(passwordView2)
                .setMain(commitView)
                .build();
    }

    @Override
    public void initData() {
        // The same prefilled password fills both boxes, so an untouched prefill passes the match
        // check.
        phoneView.setText(getString(KEY_PHONE));
        passwordView1.setText(getString(KEY_PASSWORD));
        passwordView2.setText(getString(KEY_PASSWORD));
    }

    /** 手机号格式不对时抖动并提示；换绑手机号也用 */
    static boolean checkPhone(BaseActivity activity, EditText phoneView) {
        // It checks the field's current text rather than a separate string, so callers must pass
        // the view the user edits.
        if (AppUtils.isMobileNumber(phoneView.getText().toString())) {
            return true;
        }
        phoneView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.shake_anim));
        activity.toast(R.string.common_phone_input_error);
        return false;
    }

    /** 给这个号码发验证码，发出后开始倒计时；换绑手机号也用 */
    static void sendCode(BaseActivity activity, String phone, CountdownView countdownView) {
        // The countdown starts only on server code "0", so a failed send leaves the button free
        // for another try.
        EasyHttp.post(activity)
                .api(new GetCodeApi().setPhone(phone))
                .request(new HttpCallback<HttpData<Void>>(activity) {
                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        if (!"0".equals(data.getCode())) {
                            activity.toast(data.getMessage());
                            return;
                        }
                        activity.toast(R.string.common_code_send_hint);
                        countdownView.start();
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // The number is checked before branching, so both the code button and commit need a valid
        // phone.
        String phone = phoneView.getText().toString();
        if (!checkPhone(this, phoneView)) {
            return;
        }
        if (view == countdownView) {
            sendCode(this, phone, countdownView);
            return;
        }
        if (view != commitView) {
            return;
        }
        // The length must equal the sms_code_length resource exactly; if that is 6, "12345" is
        // rejected locally and no request is made.
        if (codeView.getText().length() != getResources().getInteger(R.integer.sms_code_length)) {
            codeView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
            toast(R.string.common_code_error_hint);
            return;
        }
        String password = passwordView1.getText().toString();
        // The first box is the reference, so a mismatch shakes the second.
        if (!password.equals(passwordView2.getText().toString())) {
            passwordView2.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
            toast(R.string.common_password_input_unlike);
            return;
        }
        // Only the encrypted password is sent; the plain one stays in the local variable for the
        // result intent.
        EasyHttp.post(this)
                .api(new RegisterApi()
                        .setPhone(phone)
                        .setCode(codeView.getText().toString())
                        .setPassword(EncryptUtils.encrypt(password)))
                .request(new HttpCallback<HttpData<RegisterApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<RegisterApi.Bean> data) {
                        if (!"0".equals(data.getCode())) {
                            toast(data.getMessage());
                            return;
                        }
                        toast(R.string.register_succeed);
                        // The plain password and phone go back so the caller's RegisterListener
                        // can use them directly.
                        setResult(RESULT_OK, new Intent()
                                .putExtra(KEY_PHONE, phone)
                                .putExtra(KEY_PASSWORD, password));
                        // Finishing hands the result to the callback registered in startRegister.
                        finish();
                    }
                });
    }
}
