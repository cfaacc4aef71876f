package app.elronor.action;

import com.bravinex.phone.elronor.ui.activity.SettingActivity;

import app.elronor.core.base.CacheClearEvent;
import app.elronor.core.main.ui.dialog.SettingUpdater;
import app.elronor.core.main.ui.dialog.SettingUpdates;

/**
 * A confirmed edit is forwarded to onChangePhoneConfirmed with its arguments in order; cancel goes to
 * SettingUpdates.onCancel with this listener.
 */
public final class SettingProfileListener implements SettingUpdater.SettingListener {
    public final SettingActivity activity;
    public SettingProfileListener(SettingActivity activity){this.activity = activity;}
    @Override public void onCancel(CacheClearEvent avatarFile){ SettingUpdates.onCancel(this,avatarFile); }
    @Override public final void onConfirm(CacheClearEvent cacheClearEvent,String title,String obj){ this.activity.onChangePhoneConfirmed(cacheClearEvent,title,obj); }
}
