package app.elronor.action;

import android.content.Context;

import com.bravinex.phone.elronor.ui.activity.BrowserActivity;

import l.b.b.c_2;
import l.b.c.b.a_2;
import l.b.c.b.e_2;

public class BrowserOpenExtrasAction extends a_2 {
    public BrowserOpenExtrasAction(Object[] args){super(args);}
    /**
     * Seven slots of this.a map in order; slots 4 and 5 both pass through e_2.b.
     */
    @Override public Object g(Object[] args){ BrowserActivity.startShareShortcutChecked((Context)this.a[0],(String)this.a[1],(String)this.a[2],(String)this.a[3],e_2.b(this.a[4]),e_2.b(this.a[5]),(c_2)this.a[6]);
        return null;}
}
