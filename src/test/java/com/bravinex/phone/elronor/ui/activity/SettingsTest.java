/*
 * Drives the account settings screens under Robolectric: after an SMS-code login it checks what
 * the old settings screen shows and that deregistering works, then covers a password reset
 * confirmed with the code the backend stored, the status picker, editing the nickname and address,
 * and the avatar path from chooser to crop screen to upload. Each test opens a screen, taps views
 * by id, follows the activity that screen started, and asserts on views or on UserManager's login
 * state and user info. The helpers right and pick read a SettingBar's right-hand text and click a
 * row of the latest dialog.
 */
package com.bravinex.phone.elronor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.bravinex.phone.elronor.R;
import com.bravinex.phone.elronor.widget.StatusLayout;
import com.bravinex.phone.widget.layout.SettingBar;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import org.robolectric.shadows.ShadowDialog;

import app.manager.UserManager;

/** Account settings, deregistering, the setting screens and personal data. */
public class SettingsTest extends AccountTestCase {

    /**
     * Fits the phone pattern in Accounts (1, then 3 to 9, then nine digits). Its digits from index
     * 7, "0006", make the default nickname the first test expects.
     */
    private static final String PHONE = "13500000006";

    /** A SettingBar's right text */
    private static String right(Activity activity, int id) {
        SettingBar bar = activity.findViewById(id);
        // Assumes the bar's second child is the right-hand TextView. With another child order this
        // throws ClassCastException or reads the wrong text.
        return ((TextView) bar.getChildAt(1)).getText().toString();
    }

    @Test
    public void accountSettingsShowTheUserAndDeregister() {
        codeLogin(PHONE);
        SettingOldActivity setting = open(SettingOldActivity.class, null);
        assertEquals(PHONE, right(setting, R.id.sb_my_phone));
        // Accounts names a new user "用户" followed by the phone from index 7, so "13500000006"
        // gives "用户0006".
        assertEquals("用户" + PHONE.substring(7), right(setting, R.id.sb_my_nickname));

        // Deregistering goes through a confirm dialog. Once it is confirmed, the screen finishes
        // and UserManager reports no login.
        tap(setting, R.id.tv_setting_unsubscribe);
        confirmDialog();
        assertTrue(setting.isFinishing());
        assertFalse(UserManager.getInstance().isLogin());
    }

    @Test
    public void thePasswordChangesFromTheSettingScreenAndTheUserLogsOut() {
        codeLogin(PHONE);
        SettingOldActivity old = open(SettingOldActivity.class, null);
        tap(old, R.id.sb_setting_more);
        // The "more" bar starts the newer SettingActivity, and the test builds that activity from
        // the intent the old screen started.
        SettingActivity setting = follow(old, SettingActivity.class);

        tap(setting, R.id.sb_setting_password);
        awaitDialog();
        // Type -1 is the ANY type that code/get uses in Accounts. The test therefore reads the
        // code stored under that key and types it into the dialog.
        confirmDialog(null, backend.smsCode(PHONE, -1));
        // The reset screen starts only after the code check has answered over the network, so the
        // test waits for a started activity before following it.
        await("reset screen", () -> shadowOf(setting).peekNextStartedActivity() != null);
        PasswordResetActivity reset = follow(setting, PasswordResetActivity.class);
        type(reset, R.id.et_password_reset_password1, "changed1");
        type(reset, R.id.et_password_reset_password2, "changed1");
        tap(reset, R.id.btn_password_reset_commit);
        await("reset", reset::isFinishing);

        tap(setting, R.id.tv_setting_exit);
        confirmDialog();
        assertFalse(UserManager.getInstance().isLogin());
        assertTrue(setting.isFinishing());
    }

    @Test
    public void theStatusPickerShowsTheChosenState() {
        // Opened without a login, so the status picker is tested as a guest.
        SettingActivity setting = open(SettingActivity.class, null);
        tap(setting, R.id.sb_setting_status);
        // Rows are zero-based. Row 2 puts its label on the bar and starts StatusActivity with the
        // StatusLayout showing.
        pick(2);
        assertEquals("空数据提示", right(setting, R.id.sb_setting_status));
        StatusActivity status = follow(setting, StatusActivity.class);
        StatusLayout layout = status.findViewById(R.id.sl_status_layout);
        assertTrue(layout.isShow());

        tap(status, R.id.btn_status_switch);
        // Row 4 of the status screen's own picker hides the layout again.
        pick(4);
        assertFalse(layout.isShow());
    }

    @Test
    public void personalDataEditsTheNameAndAddress() {
        codeLogin(PHONE);
        PersonalDataActivity personal = open(PersonalDataActivity.class, null);
        assertEquals(UserManager.getInstance().getUserId(), right(personal, R.id.sb_person_data_id));

        tap(personal, R.id.sb_person_data_name);
        // The name dialog takes one value. The address dialog takes three parts, which end up
        // stored in the user info joined with no separator, as the last assertion shows.
        confirmDialog("新昵称");
        tap(personal, R.id.sb_person_data_address);
        confirmDialog("广东省", "深圳市", "南山区");

        assertEquals("新昵称", right(personal, R.id.sb_person_data_name));
        assertEquals("广东省深圳市南山区", UserManager.getInstance().getUserInfo().getAddress());
    }

    @Test
    public void theChosenAvatarIsCroppedAndUploaded() throws Exception {
        codeLogin(PHONE);
        // The storage permissions are granted first. The assertion below then expects the avatar
        // tap to start ImageSelectActivity for a result.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PersonalDataActivity personal = open(PersonalDataActivity.class, null);
        tap(personal, R.id.fl_person_data_avatar);
        assertEquals(ImageSelectActivity.class.getName(),
                shadowOf(personal).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // the picture the chooser gives goes to the crop screen; its result is uploaded
        File picture = new File(app.getCacheDir(), "avatar.png");
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        // Calls the chooser callback directly instead of driving ImageSelectActivity. The path it
        // is given must lead on to the crop screen.
        personal.onImagesSelected(Collections.singletonList(picture.getPath()));
        Intent crop = shadowOf(personal).getNextStartedActivityForResult().intent;
        assertEquals(ImageCropActivity.class.getName(), crop.getComponent().getClassName());
        // Returning RESULT_OK with the file's Uri as the crop result starts the upload. Success
        // shows as the toast, and the stored photo URL then contains "/files/".
        shadowOf(personal).receiveResult(crop, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        awaitToast(personal.getString(R.string.personal_data_upload_succeed));
        assertTrue(UserManager.getInstance().getUserInfo().getPhoto().contains("/files/"));
    }

    /** Taps an option of the latest option picker */
    private static void pick(int position) {
        // Picker rows are the children of ll_confirm_content in the latest dialog. A position past
        // the last row gives a null row and a NullPointerException on the click.
        android.view.ViewGroup content = ShadowDialog.getLatestDialog().findViewById(R.id.ll_confirm_content);
        View row = content.getChildAt(position);
        row.performClick();
    }
}
