package app.elronor.action;

import com.bravinex.phone.elronor.ui.activity.ImageCropActivity;

public final class ImageCropListenerHelper {
    /**
     * The body is empty, so listener is left untouched.
     */
    public static void onCancel(ImageCropActivity.CropResultListener listener){}
}
