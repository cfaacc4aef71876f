/*
 * Settings list. The status entry works without login; every other entry triggers login for a
 * logged-out user and stops there. Changing the phone or the password is a two-step flow.
 * verifyPhone sends a code to the number on file and shows a SettingUpdater dialog. The confirmed
 * phone and code reach onChangePhoneConfirmed or onChangePasswordConfirmed, which run checkCode
 * before opening PhoneResetActivity or PasswordResetActivity with the verified code. initData
 * reruns on onRestart, so the phone shown is current after returning from a change.
 */
package com.bravinex.phone.elronor.ui.activity;

import android.view.View;

import com.bravinex.phone.elronor.R;
import com.bravinex.phone.elronor.http.api.GetCodeApi;
import com.bravinex.phone.elronor.http.api.VerifyCodeApi;
import com.bravinex.phone.elronor.http.model.HttpData;
import com.bravinex.phone.widget.layout.SettingBar;
import com.tencent.smtt.sdk.CookieManager;

import java.util.Arrays;

import app.elronor.action.SettingDeviceListener;
import app.elronor.action.SettingProfileListener;
import app.elronor.action.SettingStatusListener;
import app.elronor.core.base.AppDialog;
import app.elronor.core.main.ui.dialog.OptionPicker;
import app.elronor.core.main.ui.dialog.SettingUpdater;
import app.manager.UserManager;
import app.ui.base.BaseActivity;
import app.ui.dialog.ConfirmDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

/**
 *    desc   : 设置：个人资料、更换手机号、修改密码（都先验证当前手机号）、页面状态、退出登录
 */
public final class SettingActivity extends BaseActivity {

    private SettingBar personalBar;
    private SettingBar phoneBar;
    private SettingBar passwordBar;
    private SettingBar statusBar;
    private View exitView;

    @Override
    public int getLayoutId() {
        return R.layout.setting_activity;
    }

    @Override
    public void initView() {
        personalBar = findViewById(R.id.sb_setting_personal);
        phoneBar = findViewById(R.id.sb_setting_phone);
        passwordBar = findViewById(R.id.sb_setting_password);
        statusBar = findViewById(R.id.sb_setting_status);
        exitView = findViewById(R.id.tv_setting_exit);
        setOnClickListener(personalBar, phoneBar, passwordBar, statusBar, exitView);
    }

    @Override
    public void initData() {
        // User info is only read while logged in; otherwise the phone bar keeps its layout text.
        if (UserManager.getInstance().isLogin()) {
            phoneBar.setRightText(UserManager.getInstance().getUserInfo().getPhone());
        }
    }

    @Override
    public void onClick(View view) {
        // The status picker is handled before the login check, so it stays usable while logged
        // out.
        if (view == statusBar) {
            new OptionPicker.Builder(this)
                    .setOptions(Arrays.asList(getResources().getStringArray(R.array.status_options)))
                    .setListener(new SettingStatusListener(this))
                    .show();
            return;
        }
        if (!UserManager.getInstance().isLogin()) {
            UserManager.getInstance().login(this);
            return;
        }
        if (view == personalBar) {
            startActivity(PersonalDataActivity.class);
        } else if (view == phoneBar) {
            // Both flows share verifyPhone and differ only in the listener handed to the code
            // dialog.
            verifyPhone(new SettingProfileListener(this));
        } else if (view == passwordBar) {
            verifyPhone(new SettingDeviceListener(this));
        } else if (view == exitView) {
            new ConfirmDialog.Builder(this)
                    .setMessage(getString(R.string.setting_exit_hint))
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(dialog -> {
                        // After logout, all web cookies are removed without a completion callback,
                        // and flush writes the cleared state to storage.
                        UserManager.getInstance().logout();
                        CookieManager.getInstance().removeAllCookies(null);
                        CookieManager.getInstance().flush();
                        finish();
                    })
                    .show();
        }
    }

    /** 给当前手机号发验证码，再在对话框里填写 */
    private void verifyPhone(SettingUpdater.SettingListener listener) {
        // The code always goes to the number on file, not to anything the user typed.
        String phone = UserManager.getInstance().getUserInfo().getPhone();
        EasyHttp.post(this)
                .api(new GetCodeApi().setPhone(phone))
                .request(new HttpCallback<HttpData<Void>>(this) {
                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        // "6"：刚发过的验证码仍然有效
                        if (!"0".equals(data.getCode()) && !"6".equals(data.getCode())) {
                            toast(data.getMessage());
                            return;
                        }
                        // For "0" a fixed sent hint is shown, and for "6" the server's own
                        // message; the dialog opens in both cases.
                        toast("0".equals(data.getCode()) ? getString(R.string.common_code_send_hint) : data.getMessage());
                        // The dialog is prefilled with the phone, so the user only has to enter
                        // the code.
                        new SettingUpdater.Builder(SettingActivity.this)
                                .setTitle(R.string.setting_safe_title)
                                .setHints(getString(R.string.login_phone_hint), getString(R.string.login_code_hint))
                                .setTexts(phone)
                                .setListener(listener)
                                .show();
                    }
                });
    }

    /** 验证码正确后继续 */
    private void checkCode(String phone, String code, Runnable next) {
        // next runs only when the server answers "0"; any other code shows a toast and the flow
        // stops.
        EasyHttp.post(this)
                .api(new VerifyCodeApi().setPhone(phone).setCode(code))
                .request(new HttpCallback<HttpData<Void>>(this) {
                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        if ("0".equals(data.getCode())) {
                            next.run();
                        } else {
                            toast(data.getMessage());
                        }
                    }
                });
    }

    /** 更换手机号 */
    public void onChangePhoneConfirmed(AppDialog dialog, String phone, String code) {
        // The code passed on is the one for the old number, which PhoneResetActivity sends as
        // preCode.
        checkCode(phone, code, () -> PhoneResetActivity.start(this, code));
    }

    /** 修改密码 */
    public void onChangePasswordConfirmed(AppDialog dialog, String phone, String code) {
        checkCode(phone, code, () -> PasswordResetActivity.start(this, phone, code));
    }

    /**
     * The picker position is passed straight to StatusActivity, where 0 to 3 pick a status and any
     * other value shows the content.
     */
    public void onStatusSelected(AppDialog dialog, int position, String status) {
        statusBar.setRightText(status);
        StatusActivity.start(this, position);
    }

    @Override
    protected void onRestart() {
        // Returning from a phone change restarts this page, so the phone bar is re-read here.
        super.onRestart();
        initData();
    }
}
