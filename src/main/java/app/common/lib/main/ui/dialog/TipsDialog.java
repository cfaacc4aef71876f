/*
 * A single-button form of ConfirmDialog's frame. The builder clears the cancel action and may show
 * an icon. On confirm it dismisses the dialog, then calls the optional listener with it.
 */
package app.common.lib.main.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.bravinex.phone.elronor.R;

import app.common.core.base.BaseDialog;
import app.ui.dialog.ConfirmDialog;

/**
 * An icon and a message with a single confirm button.
 */
public final class TipsDialog {

    private TipsDialog() {}

    public static final class Builder extends ConfirmDialog.Frame<Builder> {

        private ConfirmDialog.ConfirmListener listener;

        public Builder(Context context) {
            super(context);
            setCancel(null);
        }

        public Builder setIcon(@DrawableRes int id) {
            ImageView icon = findViewById(R.id.iv_confirm_icon);
            icon.setImageResource(id);
            icon.setVisibility(View.VISIBLE);
            return this;
        }

        public Builder setOnConfirm(ConfirmDialog.ConfirmListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        protected void onConfirm(BaseDialog dialog) {
            // Dismissal comes first, so the listener gets a dialog that is already closing and
            // need not dismiss it; with no listener, confirm just closes.
            dialog.dismiss();
            if (listener != null) {
                listener.onConfirm(dialog);
            }
        }
    }
}
