package app.elronor.action;

import com.bravinex.phone.elronor.ui.activity.SettingActivity;

import app.elronor.core.base.AppDialog;
import app.elronor.core.main.ui.dialog.SettingUpdater;
import app.elronor.core.main.ui.dialog.SettingHelper;

/**
 * A confirmed edit is forwarded to onChangePhoneConfirmed with its arguments in order; cancel goes to
 * SettingHelper.onCancel with this listener.
 */
public final class SettingProfileListener implements SettingUpdater.SettingListener {
    public final SettingActivity activity;
    public SettingProfileListener(SettingActivity activity){this.activity = activity;}
    @Override public void onCancel(AppDialog dialog){ SettingHelper.onCancel(this,dialog); }
    @Override public final void onConfirm(AppDialog dialog,String phone,String code){ this.activity.onChangePhoneConfirmed(dialog,phone,code); }
}
