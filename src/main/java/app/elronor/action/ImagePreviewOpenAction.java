package app.elronor.action;

import android.content.Context;

import com.bravinex.phone.elronor.ui.activity.ImagePreviewActivity;

import java.util.List;

import l.b.b.c_2;
import l.b.c.b.a_2;
import l.b.c.b.e_2;

public class ImagePreviewOpenAction extends a_2 {
    public ImagePreviewOpenAction(Object[] args){super(args);}
    /**
     * Slot 1 is cast to a raw List and slot 2 passes through e_2.l.
     */
    @Override public Object g(Object[] args){ ImagePreviewActivity.startPreview((Context)this.a[0],(List)this.a[1],e_2.l(this.a[2]),(c_2)this.a[3]);
        return null;}
}
