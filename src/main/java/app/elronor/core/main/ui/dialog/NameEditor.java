/*
 * One-field editor dialog. Confirm closes the dialog and then gives the trimmed text of its only
 * field to the NameListener. Cancel only forwards to the listener; the listener's default cancel
 * calls NameHelper.onCancel, which is empty.
 */
package app.elronor.core.main.ui.dialog;

import android.content.Context;

import app.common.core.base.BaseDialog;
import app.elronor.core.base.AppDialog;

/**
 * Edits one line (a name); confirm hands the trimmed text to the listener.
 */
public final class NameEditor {

    private NameEditor() {}

    public interface NameListener {

        void onConfirm(AppDialog dialog, String text);

        default void onCancel(AppDialog dialog) {
            NameHelper.onCancel(this, dialog);
        }
    }

    public static final class Builder extends EditorBuilder<Builder> {

        private NameListener listener;

        public Builder(Context context) {
            super(context, 1);
        }

        public Builder setListener(NameListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        protected void onConfirm(BaseDialog dialog) {
            // The dialog is dismissed whether or not a listener is set, and before the listener
            // runs. An entry of only spaces reaches the listener as an empty string.
            dialog.dismiss();
            if (listener != null) {
                listener.onConfirm(dialog, text(0));
            }
        }

        @Override
        protected void onCancel(BaseDialog dialog) {
            if (listener != null) {
                listener.onCancel(dialog);
            }
        }
    }
}
