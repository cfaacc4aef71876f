/*
 * Closure that replays CameraActivity.launchCaptureActivity: an ActivityHost, a flag, the
 * OnCameraListener to notify and the JoinPoint sit in this.state and are cast back in that order
 * by run.
 */
package app.elronor.action;

import com.bravinex.phone.elronor.ui.activity.CameraActivity;

import app.elronor.core.base.ActivityHost;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class CameraOpenAction extends AroundClosure {
    /**
     * State must hold four entries.
     */
    public CameraOpenAction(Object[] args){super(args);}
    /**
     * Slot 1 passes through Conversions.booleanValue and slot 2 must be an OnCameraListener.
     */
    @Override public Object run(Object[] args){ CameraActivity.launchCaptureActivity((ActivityHost)this.state[0],Conversions.booleanValue(this.state[1]),(CameraActivity.OnCameraListener)this.state[2],(JoinPoint)this.state[3]);
        return null;}
}
