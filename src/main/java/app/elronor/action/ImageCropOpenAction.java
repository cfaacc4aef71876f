package app.elronor.action;

import com.bravinex.phone.elronor.ui.activity.ImageCropActivity;

import app.elronor.core.base.ActivityHost;

import java.io.File;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ImageCropOpenAction extends AroundClosure {
    public ImageCropOpenAction(Object[] args){super(args);}
    /**
     * Six slots map in order; slot 1 must be a File, slots 2 and 3 pass through Conversions.intValue.
     */
    @Override public Object run(Object[] args){ ImageCropActivity.startCrop((ActivityHost)this.state[0],(File)this.state[1],Conversions.intValue(this.state[2]),Conversions.intValue(this.state[3]),(ImageCropActivity.CropResultListener)this.state[4],(JoinPoint)this.state[5]);
        return null;}
}
