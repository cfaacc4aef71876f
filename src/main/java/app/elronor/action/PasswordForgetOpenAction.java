package app.elronor.action;

import android.content.Context;

import com.bravinex.phone.elronor.ui.activity.PasswordForgetOldActivity;

import l.b.b.c_2;
import l.b.c.b.a_2;

public class PasswordForgetOpenAction extends a_2 {
    public PasswordForgetOpenAction(Object[] args){super(args);}
    /**
     * Two slots: a Context, then c_2, passed to launchActivity.
     */
    @Override public Object g(Object[] args){ PasswordForgetOldActivity.launchActivity((Context)this.a[0],(c_2)this.a[1]);
        return null;}
}
