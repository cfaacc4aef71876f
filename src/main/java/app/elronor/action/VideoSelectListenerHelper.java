package app.elronor.action;

import com.bravinex.phone.elronor.ui.activity.VideoSelectActivity;

public final class VideoSelectListenerHelper {
    /**
     * The body is empty, so listener is left untouched.
     */
    public static void onCancel(VideoSelectActivity.VideoSelectListener listener){}
}
