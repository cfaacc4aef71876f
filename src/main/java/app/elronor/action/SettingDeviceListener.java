package app.elronor.action;

import com.bravinex.phone.elronor.ui.activity.SettingActivity;

import app.elronor.core.base.CacheClearEvent;
import app.elronor.core.main.ui.dialog.SettingUpdater;
import app.elronor.core.main.ui.dialog.SettingUpdates;

public final class SettingDeviceListener implements SettingUpdater.SettingListener {
    public final SettingActivity activity;
    public SettingDeviceListener(SettingActivity activity){this.activity = activity;}
    @Override public void onCancel(CacheClearEvent avatarFile){ SettingUpdates.onCancel(this,avatarFile); }
    /**
     * The first parameter is named activity and shadows the field, so this.activity is needed to
     * reach the SettingActivity.
     */
    @Override public final void onConfirm(CacheClearEvent activity,String duration,String score){ this.activity.onChangePasswordConfirmed(activity,duration,score); }
}
