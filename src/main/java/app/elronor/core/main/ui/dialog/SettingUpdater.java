/*
 * Two-field editor dialog. Confirm closes the dialog and then passes the two trimmed texts to the
 * SettingListener in field order. Cancel only forwards to the listener; its default onCancel calls
 * the empty SettingHelper.onCancel.
 */
package app.elronor.core.main.ui.dialog;

import android.content.Context;

import app.common.core.base.BaseDialog;
import app.elronor.core.base.AppDialog;

/**
 * Edits two lines of a setting; confirm hands both trimmed texts to the listener.
 */
public final class SettingUpdater {

    private SettingUpdater() {}

    public interface SettingListener {

        void onConfirm(AppDialog dialog, String first, String second);

        default void onCancel(AppDialog dialog) {
            SettingHelper.onCancel(this, dialog);
        }
    }

    public static final class Builder extends EditorBuilder<Builder> {

        private SettingListener listener;

        public Builder(Context context) {
            super(context, 2);
        }

        public Builder setListener(SettingListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        protected void onConfirm(BaseDialog dialog) {
            // The dialog is dismissed even when no listener is set. With entries " a " and "b",
            // the listener gets "a" and "b".
            dialog.dismiss();
            if (listener != null) {
                listener.onConfirm(dialog, text(0), text(1));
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
