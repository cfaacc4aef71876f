/*
 * Covers the two ways a new account appears. BindPhoneActivity, opened with a social user and the
 * share and bind extras, registers that user once a phone is verified and copies the social
 * nickname into UserInfo. RegisterActivity, started for a result from LoginActivity with the typed
 * phone, hands its password back to the login screen. The two activities run under separate
 * controllers, so the second test delivers that result by hand through the login shadow.
 */
package com.bravinex.phone.elronor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bravinex.phone.elronor.R;

import org.junit.Test;

import app.manager.UserManager;
import app.share.ShareAuth;

/** Binding a social account registers it; RegisterActivity for the login screen. */
public class RegisterTest extends AccountTestCase {

    @Test
    public void bindingAPhoneRegistersTheSocialUser() {
        // The nickname given here is what the bound account's alias must equal at the end.
        ShareAuth.SocialUser user = new ShareAuth.SocialUser("wx-openid-7", "wechat", "微信昵称", null);
        Intent intent = new Intent(app, BindPhoneActivity.class)
                .putExtra("share", true).putExtra("bind", true).putExtra("data", user);
        BindPhoneActivity bind = open(BindPhoneActivity.class, intent);
        type(bind, R.id.ll_bind_phone_no, "13900000007");
        tapCode(bind, R.id.ll_bind_phone_no);
        awaitToast("验证码发送成功");
        type(bind, R.id.ll_bind_phone_code, backend.smsCode("13900000007", 0));
        tap(bind, R.id.btn_bind);
        await("bound", bind::isFinishing);

        assertEquals("13900000007", UserManager.getInstance().getUserInfo().getPhone());
        assertEquals("微信昵称", UserManager.getInstance().getUserInfo().getAlias());
    }

    @Test
    public void aRegisteredPasswordLogsInOnTheLoginScreen() {
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.et_login_phone, "13900000008");
        tap(login, R.id.tv_login_register);
        // The register screen is built from the very intent that login started for a result, so it
        // carries the phone typed on the login screen.
        Intent intent = shadowOf(login).getNextStartedActivityForResult().intent;
        RegisterActivity register = open(RegisterActivity.class, intent);
        assertEquals("13900000008", field(register, R.id.et_register_phone).getText().toString());

        tap(register, R.id.cv_register_countdown);
        awaitToast(register.getString(R.string.common_code_send_hint));
        type(register, R.id.et_register_code, backend.smsCode("13900000008", -1));
        type(register, R.id.et_register_password1, "secret1");
        // Mismatched passwords go in first, so the commit is refused with the password-mismatch
        // toast before any account is made.
        type(register, R.id.et_register_password2, "secret2");
        tap(register, R.id.btn_register_commit);
        assertEquals(register.getString(R.string.common_password_input_unlike), toast());
        type(register, R.id.et_register_password2, "secret1");
        tap(register, R.id.btn_register_commit);
        await("registered", register::isFinishing);

        // the result goes back to the login screen through LoginRegisterListener
        shadowOf(login).receiveResult(intent, Activity.RESULT_OK, shadowOf(register).getResultIntent());
        assertEquals("secret1", field(login, R.id.et_login_password).getText().toString());

        // its login stores the user, as the SMS/account login does, and opens Home
        tap(login, R.id.btn_login_commit);
        await("login", login::isFinishing);
        // HomeActivity being the next started activity shows the login completed, not merely that
        // the screen closed.
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("13900000008", UserManager.getInstance().getUserInfo().getPhone());
    }
}
