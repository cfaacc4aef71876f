/*
 * Closure that replays VideoSelectActivity.startSelectChecked from four captured slots:
 * ActivityHost, an int, the VideoSelectListener to notify, and the JoinPoint.
 */
package app.elronor.action;

import com.bravinex.phone.elronor.ui.activity.VideoSelectActivity;

import app.elronor.core.base.ActivityHost;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class VideoSelectOpenWithListenerAction extends AroundClosure {
    /**
     * args becomes this.state; a wrong type or missing entry makes run throw.
     */
    public VideoSelectOpenWithListenerAction(Object[] args){super(args);}
    /**
     * Same slot layout as the unchecked variant, but calls startSelectChecked; slot 1 passes
     * through Conversions.intValue.
     */
    @Override public Object run(Object[] args){ VideoSelectActivity.startSelectChecked((ActivityHost)this.state[0],Conversions.intValue(this.state[1]),(VideoSelectActivity.VideoSelectListener)this.state[2],(JoinPoint)this.state[3]);
        return null;}
}
