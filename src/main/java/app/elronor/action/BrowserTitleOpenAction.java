package app.elronor.action;

import android.content.Context;

import com.bravinex.phone.elronor.ui.activity.BrowserActivity;

import l.b.b.c_2;
import l.b.c.b.a_2;

public class BrowserTitleOpenAction extends a_2 {
    public BrowserTitleOpenAction(Object[] args){super(args);}
    /**
     * Three slots: Context, URL string, then c_2, in that fixed order.
     */
    @Override public Object g(Object[] args){ BrowserActivity.startUrlChecked((Context)this.a[0],(String)this.a[1],(c_2)this.a[2]);
        return null;}
}
