package app.elronor.action;

import android.content.Context;

import com.bravinex.phone.elronor.ui.activity.BindPhoneActivity;

import app.share.ShareAuth;

import l.b.b.c_2;
import l.b.c.b.a_2;
import l.b.c.b.e_2;

public class BindPhoneOpenAction extends a_2 {
    public BindPhoneOpenAction(Object[] args){super(args);}
    /**
     * Slots 1 and 2 pass through e_2.b; slot 3 must be a ShareAuth.SocialUser.
     */
    @Override public Object g(Object[] args){ BindPhoneActivity.launchIntent((Context)this.a[0],e_2.b(this.a[1]),e_2.b(this.a[2]),(ShareAuth.SocialUser)this.a[3],(c_2)this.a[4]);
        return null;}
}
