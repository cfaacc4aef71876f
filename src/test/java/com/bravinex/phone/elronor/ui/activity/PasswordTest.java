/*
 * Drives the two password-recovery flows end to end through the inherited AccountTestCase helpers.
 * Each test first logs in by SMS code and logs out, so an account for PHONE exists, then walks a
 * forget screen. It proves the change by logging in through the password form. passwordLogin
 * reopens LoginOldActivity each time and returns whether the screen finished, so false means a
 * login-failure toast appeared instead.
 */
package com.bravinex.phone.elronor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bravinex.phone.elronor.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.manager.UserManager;

/** Reset by SMS code, and the forget → reset screens; the new password logs in. */
public class PasswordTest extends AccountTestCase {

    private static final String PHONE = "13700000004";

    @Test
    public void aPasswordResetBySmsCodeLogsIn() {
        // The code login makes sure an account exists for PHONE, and the logout leaves the login
        // screen as the entry point.
        codeLogin(PHONE);
        UserManager.getInstance().logout();

        LoginOldActivity login = open(LoginOldActivity.class, null);
        tapCode(login, R.id.ll_login_account_password);
        PasswordForgetOldActivity forget = follow(login, PasswordForgetOldActivity.class);
        type(forget, R.id.forget_edt_phone, PHONE);
        tapCode(forget, R.id.forget_edt_phone);
        awaitToast("验证码发送成功");
        // The code is read back from the backend for this phone, so the test types the code
        // actually sent rather than a fixed value.
        type(forget, R.id.forget_edt_code, backend.smsCode(PHONE, 1));
        type(forget, R.id.forget_edt_password, "newpass1");
        tap(forget, R.id.forget_btn);
        awaitToast("密码修改完成");
        // A finishing forget screen shows the reset went through, and the password login below
        // then checks it against the backend.
        assertTrue(forget.isFinishing());

        assertTrue(passwordLogin("newpass1"));
    }

    @Test
    public void theForgetScreenSendsAndChecksTheCodeBeforeTheResetScreen() {
        codeLogin(PHONE);
        UserManager.getInstance().logout();

        PasswordForgetActivity forget = open(PasswordForgetActivity.class, null);
        type(forget, R.id.et_password_forget_phone, "1370000");
        tap(forget, R.id.btn_password_forget_commit);
        // A seven-digit number is refused on commit with the phone-input error toast, before any
        // code is requested.
        assertEquals(forget.getString(R.string.common_phone_input_error), toast());
        type(forget, R.id.et_password_forget_phone, PHONE);
        tap(forget, R.id.cv_password_forget_countdown);
        awaitToast(forget.getString(R.string.common_code_send_hint));
        String code = backend.smsCode(PHONE, -1);
        // Types a code that can never match: 111111 if the sent code is 000000, otherwise 000000,
        // so the commit must produce the code-error toast.
        type(forget, R.id.et_password_forget_code, code.equals("000000") ? "111111" : "000000");
        tap(forget, R.id.btn_password_forget_commit);
        awaitToast("验证码错误");
        type(forget, R.id.et_password_forget_code, code);
        tap(forget, R.id.btn_password_forget_commit);
        // The forget screen finishes only after the right code passes and it has started
        // PasswordResetActivity, which follow then opens.
        await("reset screen", forget::isFinishing);

        PasswordResetActivity reset = follow(forget, PasswordResetActivity.class);
        type(reset, R.id.et_password_reset_password1, "newpass2");
        type(reset, R.id.et_password_reset_password2, "newpass2");
        tap(reset, R.id.btn_password_reset_commit);
        awaitToast(reset.getString(R.string.password_reset_succeed));

        // Both outcomes are checked, so a login that accepted any password could not pass.
        assertFalse(passwordLogin("newpass1"));
        assertTrue(passwordLogin("newpass2"));
    }

    private boolean passwordLogin(String password) {
        // Clearing recorded toasts keeps an older failure toast from ending the wait below at
        // once.
        ShadowToast.reset();
        LoginOldActivity login = open(LoginOldActivity.class, null);
        tap(login, R.id.ll_login_switch);
        type(login, R.id.ll_login_account_no, PHONE);
        type(login, R.id.ll_login_account_password, password);
        tap(login, R.id.cb_login_checkbox);
        tap(login, R.id.btn_login_account);
        // Waits for either outcome: the screen finishing on success, or a toast starting with the
        // login-failure text. The return value then tells the two apart.
        await("answer", () -> login.isFinishing() || (toast() != null && toast().startsWith("登录失败")));
        return login.isFinishing();
    }
}
