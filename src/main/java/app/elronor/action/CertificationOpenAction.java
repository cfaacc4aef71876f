package app.elronor.action;

import android.content.Context;

import com.bravinex.phone.elronor.ui.activity.CertificationActivity;

import l.b.b.c_2;
import l.b.c.b.a_2;

public class CertificationOpenAction extends a_2 {
    public CertificationOpenAction(Object[] args){super(args);}
    /**
     * Two slots: a Context, then c_2; always returns null.
     */
    @Override public Object g(Object[] args){ CertificationActivity.launch((Context)this.a[0],(c_2)this.a[1]);
        return null;}
}
