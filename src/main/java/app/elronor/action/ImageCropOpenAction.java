package app.elronor.action;

import com.bravinex.phone.elronor.ui.activity.ImageCropActivity;

import app.elronor.core.base.ActivityHost;

import java.io.File;

import l.b.b.c_2;
import l.b.c.b.a_2;
import l.b.c.b.e_2;

public class ImageCropOpenAction extends a_2 {
    public ImageCropOpenAction(Object[] args){super(args);}
    /**
     * Six slots map in order; slot 1 must be a File, slots 2 and 3 pass through e_2.l.
     */
    @Override public Object g(Object[] args){ ImageCropActivity.startCrop((ActivityHost)this.a[0],(File)this.a[1],e_2.l(this.a[2]),e_2.l(this.a[3]),(ImageCropActivity.CropResultListener)this.a[4],(c_2)this.a[5]);
        return null;}
}
