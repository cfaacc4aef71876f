/*
 * Drives the phone-code login screen through the account test base. The main test types a phone
 * number, requests a code, reads that code back from the test backend and logs in, then checks the
 * user held by UserManager. The other tests cover the agreement check and a wrong code, the social
 * sign-in path that ends on the binding screen, and the switch between the code and account forms.
 * Each test opens its own LoginOldActivity, so no screen is shared between tests.
 */
package com.bravinex.phone.elronor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bravinex.phone.elronor.R;
import com.bravinex.phone.elronor.widget.MyLoginEditTextLayout;

import org.junit.Test;

import java.time.Duration;

import app.manager.UserManager;
import app.share.ShareAuth;
import app.share.ShareHelper;

/** Code login, wrong code, agreement, social sign-in. */
public class LoginOldActivityTest extends AccountTestCase {

    private static final String PHONE = "13800000001";

    @Test
    public void sendCodeCountsDownAndTheCodeLogsIn() {
        LoginOldActivity login = open(LoginOldActivity.class, null);
        // The code button is taken before typing, so the same view can be checked both during the
        // countdown and after it ends.
        TextView codeView = ((MyLoginEditTextLayout) login.findViewById(R.id.ll_login_phone_no)).getCodeView();
        type(login, R.id.ll_login_phone_no, PHONE);
        tapCode(login, R.id.ll_login_phone_no);
        await("countdown", () -> !codeView.isEnabled());
        // While counting down, the button shows a remaining-seconds text ending in the resend
        // suffix instead of its label.
        assertTrue(codeView.getText().toString().endsWith("s后重发"));
        String code = backend.smsCode(PHONE, 2);

        type(login, R.id.ll_login_phone_code, code);
        // The agreement box is ticked before login, since the next test shows that login is
        // refused without it.
        tap(login, R.id.cb_login_checkbox);
        tap(login, R.id.btn_login);
        await("login", login::isFinishing);

        assertTrue(UserManager.getInstance().isLogin());
        assertEquals(PHONE, UserManager.getInstance().getUserInfo().getPhone());

        // Advancing the main looper by 61 seconds runs the countdown past its end, after which the
        // button must be enabled again and show its original label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(codeView.isEnabled());
        assertEquals(login.getString(R.string.login_code), codeView.getText().toString());
    }

    @Test
    public void aWrongCodeOrNoAgreementKeepsTheUserOut() {
        LoginOldActivity login = open(LoginOldActivity.class, null);
        type(login, R.id.ll_login_phone_no, PHONE);
        tapCode(login, R.id.ll_login_phone_no);
        await("sms code", () -> backend.smsCode(PHONE, 2) != null);
        String code = backend.smsCode(PHONE, 2);
        // Changing only the first digit always gives a wrong code of the same length: "123456"
        // becomes "923456", and "912345" becomes "012345".
        type(login, R.id.ll_login_phone_code, (code.charAt(0) == '9' ? "0" : "9") + code.substring(1));

        // Login is tapped before the agreement is ticked, so the first refusal is the agreement
        // toast and not the code check.
        tap(login, R.id.btn_login);
        assertEquals("请先同意用户协议", toast());

        tap(login, R.id.cb_login_checkbox);
        tap(login, R.id.btn_login);
        awaitToast("验证码错误,请确认输入正确的验证码");
        // A wrong code leaves the screen open and nobody logged in.
        assertFalse(login.isFinishing());
        assertFalse(UserManager.getInstance().isLogin());
    }

    @Test
    public void aFirstSocialSignInWithoutAPhoneGoesToBinding() {
        LoginOldActivity login = open(LoginOldActivity.class, null);
        // no consent yet: the sign-in platform is not called
        tap(login, R.id.iv_login_wx);
        assertEquals("第三方登录出错：" + app.getString(R.string.share_no_consent), toast());
        ShareHelper.setCollectionAuth(app, true);
        tap(login, R.id.iv_login_wx);
        assertEquals("第三方登录出错：" + app.getString(R.string.share_wechat_not_installed), toast());

        // WeChat installed: its user is unknown to the server, so code "1" opens binding
        shadowOf(app.getPackageManager()).addPackage("com.tencent.mm");
        tap(login, R.id.iv_login_wx);
        await("bind screen", login::isFinishing);
        // Binding is reached through a started intent, which carries the social user and a share
        // flag for BindPhoneActivity.
        Intent bind = shadowOf(login).getNextStartedActivity();
        assertEquals(BindPhoneActivity.class.getName(), bind.getComponent().getClassName());
        assertTrue(bind.getBooleanExtra("share", false));
        assertEquals("wechat", ((ShareAuth.SocialUser) bind.getSerializableExtra("data")).getSocialType());
    }

    @Test
    public void theModeSwitchSwapsTheForms() {
        LoginOldActivity login = open(LoginOldActivity.class, null);
        assertEquals(View.GONE, login.findViewById(R.id.ll_login_account).getVisibility());
        tap(login, R.id.ll_login_switch);
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_login_account).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.ll_login_phone).getVisibility());
        assertEquals(login.getString(R.string.login_common),
                ((TextView) login.findViewById(R.id.tv_login_title)).getText().toString());
        // Switching forms must not send a code, so the backend holds none for this number.
        assertNull(backend.smsCode(PHONE, 2));
    }
}
