/*
 * Closure for ImageCropActivity.startCropChecked: ActivityHost, source File, two ints unboxed with
 * Conversions.intValue, the CropResultListener and the JoinPoint, in slots 0 to 5.
 */
package app.elronor.action;

import com.bravinex.phone.elronor.ui.activity.ImageCropActivity;

import app.elronor.core.base.ActivityHost;

import java.io.File;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ImageCropOpenAltAction extends AroundClosure {
    public ImageCropOpenAltAction(Object[] args){super(args);}
    @Override public Object run(Object[] args){ ImageCropActivity.startCropChecked((ActivityHost)this.state[0],(File)this.state[1],Conversions.intValue(this.state[2]),Conversions.intValue(this.state[3]),(ImageCropActivity.CropResultListener)this.state[4],(JoinPoint)this.state[5]);
        // Nothing from the call is passed back; run yields null.
        return null;}
}
