/*
 * Shows the logged-in user's login name, alias and phone in three setting bars, and offers account
 * cancellation. Tapping the cancel text opens a confirmation dialog whose listener is built from
 * this activity. doLogout clears the stored user, removes all web cookies, flushes the removal and
 * closes the screen. refreshUserInfo relies on initView having already bound the bars.
 */
package com.bravinex.phone.elronor.ui.activity;

import android.view.View;
import android.widget.TextView;

import app.elronor.core.base.AppDialog;
import app.ui.base.BaseActivity;
import app.aop.SingleClick;
import app.elronor.action.SettingOldListener;
import app.ui.dialog.ConfirmDialog;
import app.manager.UserManager;

import com.bravinex.phone.elronor.R;
import com.bravinex.phone.elronor.http.model.UserInfo;
import com.bravinex.phone.widget.layout.SettingBar;
import com.tencent.smtt.sdk.CookieManager;

/**
 *    desc   :设置界面
 */
public final  class SettingOldActivity extends BaseActivity {

    //登录的账号
    private SettingBar loginNameBar;
    //用户的昵称
    private SettingBar nicknameBar;
    //绑定的电话
    private SettingBar phoneBar;

    /**
     * Taps on this view open the cancellation dialog; onClick matches it by reference.
     */
    private TextView unsubscribeView;

    @Override
    public int getLayoutId() {
        return R.layout.setting_old_activity;
    }

    @Override
    public void initView() {
        loginNameBar = findViewById(R.id.sb_my_login_name);
        nicknameBar = findViewById(R.id.sb_my_nickname);
        phoneBar = findViewById(R.id.sb_my_phone);
        unsubscribeView = findViewById(R.id.tv_setting_unsubscribe);
        // Registering the view here is what sends its taps into onClick.
        setOnClickListener(unsubscribeView);
    }

    @Override
    public void initData() {
        refreshUserInfo();
    }

    private void refreshUserInfo() {
        // With no login, the bars keep the text the layout gave them, and getUserInfo is read only
        // after this check.
        if (UserManager.getInstance().isLogin()){
            UserInfo user = UserManager.getInstance().getUserInfo();
            loginNameBar.setRightText(user.getLoginName());
            nicknameBar.setRightText(user.getAlias());
            phoneBar.setRightText(user.getPhone());
        }
    }


    @SingleClick
    @Override
    public void onClick(View view) {
        if (view == unsubscribeView) {
            // The listener gets this activity, so it can reach public methods such as
            // logoutAccount, while doLogout stays private.
            new ConfirmDialog.Builder(getContext())
                    .setTitle("确定注销账户吗？")
                    .setMessage("注销后相关信息将被删除")
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(new SettingOldListener(this))
                    .show();
        }
    }

    //注销账号
    private void doLogout(AppDialog dialog) {
        // 清除当前的用户数据
        UserManager.getInstance().clearUser();
        // 清除所有 Cookie
        CookieManager.getInstance().removeAllCookies(null);
        // 立即生效
        CookieManager.getInstance().flush();
        // The screen closes only after user data and cookies are gone.
        finish();
    }

    /** 布局中“更多设置”的点击（android:onClick） */
    public void openSetting(View view) {
        startActivity(SettingActivity.class);
    }

    /**
     * Public entry that hands the dialog to doLogout, which does not read it.
     */
    public void logoutAccount(AppDialog dialog){
        doLogout(dialog);
    }
}
