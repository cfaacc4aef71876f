package app.elronor.action;

import android.content.Context;

import com.bravinex.phone.elronor.ui.activity.BrowserActivity;

import l.b.b.c_2;
import l.b.c.b.a_2;

public class BrowserCallbackOpenAction extends a_2 {
    public BrowserCallbackOpenAction(Object[] args){super(args);}
    /**
     * Slots 1 and 2 are both strings, so swapping them compiles but changes meaning.
     */
    @Override public Object g(Object[] args){ BrowserActivity.startUrlTitleChecked((Context)this.a[0],(String)this.a[1],(String)this.a[2],(c_2)this.a[3]);
        return null;}
}
