package app.elronor.action;

import android.content.Context;

import com.bravinex.phone.elronor.ui.activity.LoginOldActivity;

import l.b.b.c_2;
import l.b.c.b.a_2;

public class LoginOldOpenAction extends a_2 {
    public LoginOldOpenAction(Object[] args){super(args);}
    /**
     * Two slots: a Context, then c_2; always returns null.
     */
    @Override public Object g(Object[] args){ LoginOldActivity.launch((Context)this.a[0],(c_2)this.a[1]);
        return null;}
}
