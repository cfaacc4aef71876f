package app.elronor.action;

import com.bravinex.phone.elronor.ui.activity.ImageSelectActivity;

public final class ImageSelectListenerHelper {
    /**
     * The body is empty, so listener is left untouched.
     */
    public static void onCancel(ImageSelectActivity.ImageSelectListener listener){}
}
