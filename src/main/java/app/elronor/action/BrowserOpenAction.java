package app.elronor.action;

import android.content.Context;

import com.bravinex.phone.elronor.ui.activity.BrowserActivity;

import l.b.b.c_2;
import l.b.c.b.a_2;
import l.b.c.b.e_2;

public class BrowserOpenAction extends a_2 {
    public BrowserOpenAction(Object[] args){super(args);}
    /**
     * Slots 0 to 5 of this.a map in order onto startShareChecked; slot 4 passes through e_2.b.
     */
    @Override public Object g(Object[] args){ BrowserActivity.startShareChecked((Context)this.a[0],(String)this.a[1],(String)this.a[2],(String)this.a[3],e_2.b(this.a[4]),(c_2)this.a[5]);
        return null;}
}
