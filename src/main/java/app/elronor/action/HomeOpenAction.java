package app.elronor.action;

import com.bravinex.phone.elronor.ui.activity.HomeActivity;

import l.b.b.c_2;
import l.b.c.b.a_2;

public class HomeOpenAction extends a_2 {
    public HomeOpenAction(Object[] args){super(args);}
    /**
     * Slot 0 must be a HomeActivity, not just any Context.
     */
    @Override public Object g(Object[] args){ HomeActivity.observeScanResult((HomeActivity)this.a[0],(c_2)this.a[1]);
        return null;}
}
