package app.elronor.action;

import com.bravinex.phone.elronor.ui.activity.SettingActivity;

import app.elronor.core.base.AppDialog;
import app.elronor.core.main.ui.dialog.SettingUpdater;
import app.elronor.core.main.ui.dialog.SettingHelper;

public final class SettingDeviceListener implements SettingUpdater.SettingListener {
    public final SettingActivity activity;
    public SettingDeviceListener(SettingActivity activity){this.activity = activity;}
    @Override public void onCancel(AppDialog dialog){ SettingHelper.onCancel(this,dialog); }
    /**
     * A confirmed edit is forwarded to onChangePasswordConfirmed with its arguments in order; cancel goes to
     * SettingHelper.onCancel with this listener.
     */
    @Override public final void onConfirm(AppDialog dialog,String phone,String code){ this.activity.onChangePasswordConfirmed(dialog,phone,code); }
}
