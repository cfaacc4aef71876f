package app.elronor.action;

import com.bravinex.phone.elronor.ui.activity.ImageSelectActivity;

import app.elronor.core.base.ActivityHost;

import l.b.b.c_2;
import l.b.c.b.a_2;
import l.b.c.b.e_2;

public class ImageSelectOpenAltAction extends a_2 {
    public ImageSelectOpenAltAction(Object[] args){super(args);}
    /**
     * Same slot layout as ImageSelectOpenAction, but calls startSelectChecked instead of
     * startSelect.
     */
    @Override public Object g(Object[] args){ ImageSelectActivity.startSelectChecked((ActivityHost)this.a[0],e_2.l(this.a[1]),(ImageSelectActivity.ImageSelectListener)this.a[2],(c_2)this.a[3]);
        return null;}
}
