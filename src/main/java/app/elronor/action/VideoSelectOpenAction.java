package app.elronor.action;

import com.bravinex.phone.elronor.ui.activity.VideoSelectActivity;

import app.elronor.core.base.ActivityHost;

import l.b.b.c_2;
import l.b.c.b.a_2;
import l.b.c.b.e_2;

public class VideoSelectOpenAction extends a_2 {
    public VideoSelectOpenAction(Object[] args){super(args);}
    /**
     * Slot 0 must be an ActivityHost and slot 1 passes through e_2.l; wrong types throw
     * ClassCastException.
     */
    @Override public Object g(Object[] args){ VideoSelectActivity.startSelect((ActivityHost)this.a[0],e_2.l(this.a[1]),(VideoSelectActivity.VideoSelectListener)this.a[2],(c_2)this.a[3]);
        return null;}
}
