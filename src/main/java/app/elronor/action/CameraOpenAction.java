package app.elronor.action;

import com.bravinex.phone.elronor.ui.activity.CameraActivity;

import app.elronor.core.base.ActivityHost;

import l.b.b.c_2;
import l.b.c.b.a_2;
import l.b.c.b.e_2;

public class CameraOpenAction extends a_2 {
    public CameraOpenAction(Object[] args){super(args);}
    /**
     * Slot 1 passes through e_2.b and slot 2 must be an OnCameraListener.
     */
    @Override public Object g(Object[] args){ CameraActivity.launchCaptureActivity((ActivityHost)this.a[0],e_2.b(this.a[1]),(CameraActivity.OnCameraListener)this.a[2],(c_2)this.a[3]);
        return null;}
}
