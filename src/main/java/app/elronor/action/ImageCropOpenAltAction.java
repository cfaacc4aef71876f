package app.elronor.action;

import com.bravinex.phone.elronor.ui.activity.ImageCropActivity;

import app.elronor.core.base.ActivityHost;

import java.io.File;

import l.b.b.c_2;
import l.b.c.b.a_2;
import l.b.c.b.e_2;

public class ImageCropOpenAltAction extends a_2 {
    public ImageCropOpenAltAction(Object[] args){super(args);}
    /**
     * Same six-slot layout as ImageCropOpenAction, but calls startCropChecked; slot 4 must be a
     * CropResultListener.
     */
    @Override public Object g(Object[] args){ ImageCropActivity.startCropChecked((ActivityHost)this.a[0],(File)this.a[1],e_2.l(this.a[2]),e_2.l(this.a[3]),(ImageCropActivity.CropResultListener)this.a[4],(c_2)this.a[5]);
        return null;}
}
