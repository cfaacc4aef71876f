/*
 * Keeps the arguments of an ImageSelectActivity.startSelect call in an AspectJ around closure and
 * replays them when run is invoked, casting each slot back to its parameter type.
 */
package app.elronor.action;

import com.bravinex.phone.elronor.ui.activity.ImageSelectActivity;

import app.elronor.core.base.ActivityHost;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ImageSelectOpenAction extends AroundClosure {
    public ImageSelectOpenAction(Object[] args){super(args);}
    /**
     * Slot 0 must be an ActivityHost, slot 1 passes through Conversions.intValue, slot 2 an ImageSelectListener.
     */
    @Override public Object run(Object[] args){ ImageSelectActivity.startSelect((ActivityHost)this.state[0],Conversions.intValue(this.state[1]),(ImageSelectActivity.ImageSelectListener)this.state[2],(JoinPoint)this.state[3]);
        // run gives null back, whatever the call does.
        return null;}
}
