/*
 * Adapts a SettingActivity to OptionPicker.OptionListener: a selection goes to onStatusSelected
 * with the dialog, its position and the option as a String, and cancel goes to
 * OptionHelper.onCancel with this listener.
 */
package app.elronor.action;

import com.bravinex.phone.elronor.ui.activity.SettingActivity;

import app.elronor.core.base.AppDialog;
import app.elronor.core.main.ui.dialog.OptionHelper;
import app.elronor.core.main.ui.dialog.OptionPicker;

public final class SettingStatusListener implements OptionPicker.OptionListener {
    /**
     * Set once in the constructor; every selection reaches this activity.
     */
    public final SettingActivity activity;
    public SettingStatusListener(SettingActivity activity){this.activity = activity;}
    @Override public void onCancel(AppDialog dialog){ OptionHelper.onCancel(this,dialog); }
    /**
     * option is cast to String before reaching the activity, so a non-String option throws
     * ClassCastException.
     */
    @Override public final void onSelected(AppDialog dialog,int position,Object option){ this.activity.onStatusSelected(dialog,position,(String)option); }
}
