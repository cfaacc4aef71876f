package app.elronor.action;

import android.content.Context;

import com.bravinex.phone.elronor.ui.activity.PasswordResetActivity;

import l.b.b.c_2;
import l.b.c.b.a_2;

public class PasswordResetOpenAction extends a_2 {
    public PasswordResetOpenAction(Object[] args){super(args);}
    /**
     * Slots 1 and 2 are both strings; their order must match startReset's.
     */
    @Override public Object g(Object[] args){ PasswordResetActivity.startReset((Context)this.a[0],(String)this.a[1],(String)this.a[2],(c_2)this.a[3]);
        return null;}
}
