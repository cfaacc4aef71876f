/*
 * Closure for CameraActivity.startWithPermissionCheck, with the same four-slot layout as the
 * capture launch: ActivityHost, a flag unboxed by Conversions.booleanValue, OnCameraListener,
 * JoinPoint.
 */
package app.elronor.action;

import com.bravinex.phone.elronor.ui.activity.CameraActivity;

import app.elronor.core.base.ActivityHost;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class CameraOpenFileAction extends AroundClosure {
    public CameraOpenFileAction(Object[] args){super(args);}
    @Override public Object run(Object[] args){ CameraActivity.startWithPermissionCheck((ActivityHost)this.state[0],Conversions.booleanValue(this.state[1]),(CameraActivity.OnCameraListener)this.state[2],(JoinPoint)this.state[3]);
        // run yields null; no result reaches the advice.
        return null;}
}
