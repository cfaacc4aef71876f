package app.elronor.action;

import com.bravinex.phone.elronor.ui.activity.CertificationActivity;

import l.b.b.c_2;
import l.b.c.b.a_2;
import l.b.c.b.e_2;

public class CertificationDetailsAction extends a_2 {
    public CertificationDetailsAction(Object[] args){super(args);}
    /**
     * Slot 0 must be a CertificationActivity itself, and slots 1 and 2 pass through e_2.l.
     */
    @Override public Object g(Object[] args){ CertificationActivity.openIdCardScan((CertificationActivity)this.a[0],e_2.l(this.a[1]),e_2.l(this.a[2]),(c_2)this.a[3]);
        return null;}
}
