package app.elronor.action;

import com.bravinex.phone.elronor.ui.activity.CameraActivity;

public final class CameraListenerHelper {
    /**
     * The body is empty, so listener is left untouched.
     */
    public static void onCancel(CameraActivity.OnCameraListener listener){}
}
