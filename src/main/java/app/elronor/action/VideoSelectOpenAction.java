/*
 * Holds the arguments of a VideoSelectActivity.startSelect call in an AspectJ around closure:
 * ActivityHost, an int, the VideoSelectListener and the JoinPoint, replayed in that order by run.
 */
package app.elronor.action;

import com.bravinex.phone.elronor.ui.activity.VideoSelectActivity;

import app.elronor.core.base.ActivityHost;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class VideoSelectOpenAction extends AroundClosure {
    public VideoSelectOpenAction(Object[] args){super(args);}
    /**
     * Slot 0 must be an ActivityHost and slot 1 passes through Conversions.intValue; wrong types throw
     * ClassCastException.
     */
    @Override public Object run(Object[] args){ VideoSelectActivity.startSelect((ActivityHost)this.state[0],Conversions.intValue(this.state[1]),(VideoSelectActivity.VideoSelectListener)this.state[2],(JoinPoint)this.state[3]);
        // Null goes back to the advice whatever the call does.
        return null;}
}
