package app.elronor.action;

import com.bravinex.phone.elronor.ui.activity.VideoSelectActivity;

import app.elronor.core.base.ActivityHost;

import l.b.b.c_2;
import l.b.c.b.a_2;
import l.b.c.b.e_2;

public class VideoSelectOpenWithListenerAction extends a_2 {
    public VideoSelectOpenWithListenerAction(Object[] args){super(args);}
    /**
     * Same slot layout as the unchecked variant, but calls startSelectChecked; slot 1 passes
     * through e_2.l.
     */
    @Override public Object g(Object[] args){ VideoSelectActivity.startSelectChecked((ActivityHost)this.a[0],e_2.l(this.a[1]),(VideoSelectActivity.VideoSelectListener)this.a[2],(c_2)this.a[3]);
        return null;}
}
