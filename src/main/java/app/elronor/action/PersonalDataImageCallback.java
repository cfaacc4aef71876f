/*
 * Hands an image selection back to the PersonalDataActivity it was built with, and sends a cancel
 * to ImageSelectListenerHelper.onCancel.
 */
package app.elronor.action;

import com.bravinex.phone.elronor.ui.activity.ImageSelectActivity;
import com.bravinex.phone.elronor.ui.activity.PersonalDataActivity;

import java.util.List;

/**
 *    desc   : PersonalData 图片选择监听
 */
public final class PersonalDataImageCallback implements ImageSelectActivity.ImageSelectListener {

    public final PersonalDataActivity activity;

    // 构造函数
    public PersonalDataImageCallback(PersonalDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSelected(List data) {
        // The list object from the selector goes straight to the activity.
        activity.onImagesSelected(data);
    }

    @Override
    public void onCancel() {
        ImageSelectListenerHelper.onCancel(this);
    }
}
