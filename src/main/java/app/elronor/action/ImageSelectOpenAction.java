package app.elronor.action;

import com.bravinex.phone.elronor.ui.activity.ImageSelectActivity;

import app.elronor.core.base.ActivityHost;

import l.b.b.c_2;
import l.b.c.b.a_2;
import l.b.c.b.e_2;

public class ImageSelectOpenAction extends a_2 {
    public ImageSelectOpenAction(Object[] args){super(args);}
    /**
     * Slot 0 must be an ActivityHost, slot 1 passes through e_2.l, slot 2 an ImageSelectListener.
     */
    @Override public Object g(Object[] args){ ImageSelectActivity.startSelect((ActivityHost)this.a[0],e_2.l(this.a[1]),(ImageSelectActivity.ImageSelectListener)this.a[2],(c_2)this.a[3]);
        return null;}
}
