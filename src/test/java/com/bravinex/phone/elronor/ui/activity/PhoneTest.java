/*
 * Changes a logged-in user's bound phone. From the settings screen a code goes to the current
 * number and is confirmed in a dialog, then PhoneResetActivity sends a code to the new number and
 * commits it. The test ends by checking that the stored UserInfo holds the new number and that the
 * user is still logged in.
 */
package com.bravinex.phone.elronor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bravinex.phone.elronor.R;

import org.junit.Test;

import app.manager.UserManager;

/** The bound phone changes after the current one is verified. */
public class PhoneTest extends AccountTestCase {

    @Test
    public void theBoundPhoneChangesAfterVerification() {
        codeLogin("13600000005");
        SettingActivity setting = open(SettingActivity.class, null);
        tap(setting, R.id.sb_setting_phone);
        // The dialog is awaited only after the backend has recorded a code for the current number,
        // so the code read next is the one just sent.
        await("code to the current phone", () -> backend.smsCode("13600000005", -1) != null);
        awaitDialog();

        // a wrong code is refused, the right one opens the change screen
        confirmDialog(null, "000000".equals(backend.smsCode("13600000005", -1)) ? "111111" : "000000");
        awaitToast("验证码错误");
        // After the refusal the phone item is tapped again to get a fresh dialog, which is
        // confirmed with the code actually sent.
        tap(setting, R.id.sb_setting_phone);
        awaitDialog();
        confirmDialog(null, backend.smsCode("13600000005", -1));
        // The change screen is started from settings, so a pending started activity on its shadow
        // shows the launch happened before follow opens it.
        await("change screen", () -> org.robolectric.Shadows.shadowOf(setting).peekNextStartedActivity() != null);
        PhoneResetActivity reset = follow(setting, PhoneResetActivity.class);

        type(reset, R.id.et_phone_reset_phone, "13600000055");
        tap(reset, R.id.cv_phone_reset_countdown);
        awaitToast(reset.getString(R.string.common_code_send_hint));
        type(reset, R.id.et_phone_reset_code, backend.smsCode("13600000055", -1));
        tap(reset, R.id.btn_phone_reset_commit);
        await("changed", reset::isFinishing);

        assertEquals(reset.getString(R.string.phone_reset_succeed), toast());
        assertEquals("13600000055", UserManager.getInstance().getUserInfo().getPhone());
        assertTrue(UserManager.getInstance().isLogin());
    }
}
