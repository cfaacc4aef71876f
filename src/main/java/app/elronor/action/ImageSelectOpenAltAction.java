/*
 * Closure for ImageSelectActivity.startSelectChecked with the same slot layout as the unchecked
 * select: ActivityHost, an int, ImageSelectListener, JoinPoint.
 */
package app.elronor.action;

import com.bravinex.phone.elronor.ui.activity.ImageSelectActivity;

import app.elronor.core.base.ActivityHost;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ImageSelectOpenAltAction extends AroundClosure {
    public ImageSelectOpenAltAction(Object[] args){super(args);}
    /**
     * Slot 1 is unboxed by Conversions.intValue before the call.
     */
    @Override public Object run(Object[] args){ ImageSelectActivity.startSelectChecked((ActivityHost)this.state[0],Conversions.intValue(this.state[1]),(ImageSelectActivity.ImageSelectListener)this.state[2],(JoinPoint)this.state[3]);
        return null;}
}
