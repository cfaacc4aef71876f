/*
 * Adapts a StatusActivity to OptionPicker.OptionListener so that a chosen option, with its dialog
 * and position, reaches onStatusDetailSelected unchanged.
 */
package app.elronor.action;

import com.bravinex.phone.elronor.ui.activity.StatusActivity;

import app.elronor.core.base.AppDialog;
import app.elronor.core.main.ui.dialog.OptionHelper;
import app.elronor.core.main.ui.dialog.OptionPicker;

public final class StatusListener implements OptionPicker.OptionListener {
    /**
     * Set once in the constructor; every selection is sent to this activity.
     */
    public final StatusActivity activity;
    public StatusListener(StatusActivity activity){this.activity = activity;}
    @Override public void onCancel(AppDialog dialog){ OptionHelper.onCancel(this,dialog); }
    /**
     * option is passed on as Object with no cast; cancel goes to OptionHelper.onCancel.
     */
    @Override public final void onSelected(AppDialog dialog,int position,Object option){ this.activity.onStatusDetailSelected(dialog,position,option); }
}
