/*
 * Drives the login, password-reset and bind-phone screens against the backend from
 * AccountTestCase. The tests cover the phone field's clear control and send-code colour, the
 * password mask toggle, the toasts shown before and after a code request, and what happens when a
 * session ends at once. Each test opens fresh activities with the base class helpers. Replies
 * arrive on other threads, so the tests wait on toasts or backend state rather than checking at
 * once.
 */
package com.bravinex.phone.elronor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.InputType;
import android.view.View;

import com.bravinex.phone.elronor.R;
import com.bravinex.phone.elronor.widget.MyLoginEditTextLayout;

import org.junit.Test;

/** The rules the account screens rest on: input checks, the send-code answers, token expiry. */
public class AccountRulesTest extends AccountTestCase {

    @Test
    public void theLoginFieldReactsToItsInput() {
        LoginOldActivity login = open(LoginOldActivity.class, null);
        MyLoginEditTextLayout phone = login.findViewById(R.id.ll_login_phone_no);
        View clear = phone.findViewById(R.id.edit_close);
        // The code view's colour with no input is the baseline that the later colours are compared
        // against.
        int idle = phone.getCodeView().getCurrentTextColor();
        assertEquals(View.GONE, clear.getVisibility());
        // Seven digits show the clear control, but the code view keeps its idle colour.
        phone.getEditText().setText("1380000");
        assertEquals(View.VISIBLE, clear.getVisibility());
        assertEquals(idle, phone.getCodeView().getCurrentTextColor());
        // An eleven-digit number the field accepts changes the code view's colour.
        phone.getEditText().setText("13800000009");
        int active = phone.getCodeView().getCurrentTextColor();
        assertNotEquals(idle, active);
        // an edit that keeps the number valid keeps the button active
        phone.getEditText().setText("13800000008");
        assertEquals(active, phone.getCodeView().getCurrentTextColor());
        // Clearing empties the text and returns the code view to its idle colour.
        clear.performClick();
        assertEquals("", phone.getEditText().getText().toString());
        assertEquals(idle, phone.getCodeView().getCurrentTextColor());

        MyLoginEditTextLayout password = login.findViewById(R.id.ll_login_account_password);
        // The password starts masked; tapping the show control switches the input type to plain
        // text.
        int masked = password.getEditText().getInputType();
        assertTrue((masked & InputType.TYPE_TEXT_VARIATION_PASSWORD) != 0);
        password.findViewById(R.id.edit_show_psw).performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT, password.getEditText().getInputType());
    }

    @Test
    public void aPhoneIsCheckedBeforeACodeIsSent() {
        LoginOldActivity login = open(LoginOldActivity.class, null);
        // With the field empty, the request stops at the empty-input toast; an eleven-digit number
        // beginning 12 is still refused as malformed.
        tapCode(login, R.id.ll_login_phone_no);
        assertEquals("输入不能为空", toast());
        type(login, R.id.ll_login_phone_no, "12345678901");
        tapCode(login, R.id.ll_login_phone_no);
        assertEquals("请输入正确的手机号", toast());
    }

    @Test
    public void theSendCodeAnswersReachTheScreens() {
        // "6": a second code within 60 s
        LoginOldActivity login = open(LoginOldActivity.class, null);
        type(login, R.id.ll_login_phone_no, "13800000010");
        tapCode(login, R.id.ll_login_phone_no);
        // Waiting until the backend holds a code for the phone makes sure the first request was
        // handled before the second one is sent.
        await("sms code", () -> backend.smsCode("13800000010", 2) != null);
        LoginOldActivity again = open(LoginOldActivity.class, null);
        type(again, R.id.ll_login_phone_no, "13800000010");
        tapCode(again, R.id.ll_login_phone_no);
        awaitToast("验证码发送失败，请重新获取");

        // "5": a reset code for a phone nobody registered
        PasswordForgetOldActivity forget = open(PasswordForgetOldActivity.class, null);
        type(forget, R.id.forget_edt_phone, "13800000011");
        tapCode(forget, R.id.forget_edt_phone);
        awaitToast("号码未注册");

        // "4": a bind code for a registered phone
        codeLogin("13800000012");
        // codeLogin has just registered this phone, and the intent carries the bind extra set to
        // true.
        Intent intent = new Intent(app, BindPhoneActivity.class).putExtra("bind", true);
        BindPhoneActivity bind = open(BindPhoneActivity.class, intent);
        type(bind, R.id.ll_bind_phone_no, "13800000012");
        tapCode(bind, R.id.ll_bind_phone_no);
        awaitToast("号码已经注册，请直接登录");
    }

    @Test
    public void anEndedSessionSendsTheUserToLogin() {
        // a session that ends at once: the user-info request after the SMS login is refused
        System.setProperty("backend.session.seconds", "0");
        try {
            LoginOldActivity login = open(LoginOldActivity.class, null);
            type(login, R.id.ll_login_phone_no, "13800000013");
            tapCode(login, R.id.ll_login_phone_no);
            await("sms code", () -> backend.smsCode("13800000013", 2) != null);
            type(login, R.id.ll_login_phone_code, backend.smsCode("13800000013", 2));
            tap(login, R.id.cb_login_checkbox);
            tap(login, R.id.btn_login);
            // The refused request leads to a start of LoginActivity; waiting on the next started
            // activity covers the asynchronous reply.
            await("login screen", () -> shadowOf(app).peekNextStartedActivity() != null);
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            // The start comes from the application context, which on Android needs
            // FLAG_ACTIVITY_NEW_TASK.
            assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        } finally {
            System.clearProperty("backend.session.seconds");
        }
    }
}
