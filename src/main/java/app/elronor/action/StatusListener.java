package app.elronor.action;

import com.bravinex.phone.elronor.ui.activity.StatusActivity;

import app.elronor.core.base.CacheClearEvent;
import app.elronor.core.main.ui.dialog.OptionHelper;
import app.elronor.core.main.ui.dialog.OptionPicker;

public final class StatusListener implements OptionPicker.OptionListener {
    public final StatusActivity activity;
    public StatusListener(StatusActivity activity){this.activity = activity;}
    @Override public void onCancel(CacheClearEvent shareTarget){ OptionHelper.onCancel(this,shareTarget); }
    /**
     * buildPrintTask is passed on as Object with no cast; cancel goes to OptionHelper.onCancel.
     */
    @Override public final void onSelected(CacheClearEvent col,int start,Object buildPrintTask){ this.activity.onStatusDetailSelected(col,start,buildPrintTask); }
}
