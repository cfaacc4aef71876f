package app.elronor.action;

import com.bravinex.phone.elronor.ui.activity.RegisterActivity;

import app.elronor.core.base.ActivityHost;

import l.b.b.c_2;
import l.b.c.b.a_2;

public class RegisterOpenAction extends a_2 {
    public RegisterOpenAction(Object[] args){super(args);}
    /**
     * Five slots map in order; slot 3 must be a RegisterActivity.RegisterListener or the cast
     * throws.
     */
    @Override public Object g(Object[] args){ RegisterActivity.startRegister((ActivityHost)this.a[0],(String)this.a[1],(String)this.a[2],(RegisterActivity.RegisterListener)this.a[3],(c_2)this.a[4]);
        return null;}
}
