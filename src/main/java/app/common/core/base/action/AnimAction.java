package app.common.core.base.action;

import com.bravinex.phone.elronor.R;

/**
 * Window animation styles for BaseDialog.Builder.setAnimStyle.
 */
public interface AnimAction {

    /** Fades and scales the dialog in and out */
    int ANIM_DIALOG = R.style.UiDialogAnim;
}
