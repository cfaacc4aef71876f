package app.elronor.action;

import com.bravinex.phone.elronor.ui.activity.SettingActivity;

import app.elronor.core.base.CacheClearEvent;
import app.elronor.core.main.ui.dialog.OptionHelper;
import app.elronor.core.main.ui.dialog.OptionPicker;

public final class SettingStatusListener implements OptionPicker.OptionListener {
    public final SettingActivity activity;
    public SettingStatusListener(SettingActivity activity){this.activity = activity;}
    @Override public void onCancel(CacheClearEvent authorCardInfo){ OptionHelper.onCancel(this,authorCardInfo); }
    /**
     * row is cast to String before reaching the activity, so a non-String row throws
     * ClassCastException.
     */
    @Override public final void onSelected(CacheClearEvent col,int check,Object row){ this.activity.onStatusSelected(col,check,(String)row); }
}
