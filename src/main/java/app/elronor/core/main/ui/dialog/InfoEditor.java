/*
 * Three-field editor dialog. Confirm closes the dialog and then passes the three trimmed texts to
 * the InfoListener in field order. Cancel only forwards to the listener, whose default defers to
 * InfoHelper.onCancel, which does nothing.
 */
package app.elronor.core.main.ui.dialog;

import android.content.Context;

import app.common.core.base.BaseDialog;
import app.elronor.core.base.AppDialog;

/**
 * Edits three lines of personal information; confirm hands the trimmed texts to the listener.
 */
public final class InfoEditor {

    private InfoEditor() {}

    public interface InfoListener {

        void onConfirm(AppDialog dialog, String first, String second, String third);

        default void onCancel(AppDialog dialog) {
            InfoHelper.onCancel(this, dialog);
        }
    }

    public static final class Builder extends EditorBuilder<Builder> {

        private InfoListener listener;

        public Builder(Context context) {
            super(context, 3);
        }

        public Builder setListener(InfoListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        protected void onConfirm(BaseDialog dialog) {
            // The dialog closes on confirm even when no listener is set. The listener runs after
            // dismiss and receives the dialog itself.
            dialog.dismiss();
            if (listener != null) {
                listener.onConfirm(dialog, text(0), text(1), text(2));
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
