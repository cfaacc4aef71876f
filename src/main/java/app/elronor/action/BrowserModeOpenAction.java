package app.elronor.action;

import android.content.Context;

import com.bravinex.phone.elronor.ui.activity.BrowserActivity;

import l.b.b.c_2;
import l.b.c.b.a_2;

public class BrowserModeOpenAction extends a_2 {
    public BrowserModeOpenAction(Object[] args){super(args);}
    /**
     * Slot 1 must hold a BrowserActivity.BrowserSetting, or the cast throws ClassCastException.
     */
    @Override public Object g(Object[] args){ BrowserActivity.setSettingChecked((Context)this.a[0],(BrowserActivity.BrowserSetting)this.a[1],(c_2)this.a[2]);
        return null;}
}
