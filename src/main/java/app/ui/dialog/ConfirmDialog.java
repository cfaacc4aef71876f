package app.ui.dialog;

import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.bravinex.phone.elronor.R;

import app.common.core.base.BaseDialog;
import app.elronor.core.base.AppDialog;
import app.elronor.core.main.ui.dialog.ConfirmHelper;

/**
 * A message with cancel and confirm buttons (confirm_dialog). Its Frame is the base of the
 * app's other small dialogs: tips, update, option picker and the editors.
 */
public final class ConfirmDialog {

    private ConfirmDialog() {}

    public interface ConfirmListener {

        void onConfirm(AppDialog dialog);

        default void onCancel(AppDialog dialog) {
            ConfirmHelper.onCancel(this, dialog);
        }
    }

    public static final class Builder extends Frame<Builder> {

        private ConfirmListener listener;

        public Builder(Context context) {
            super(context);
        }

        public Builder setListener(ConfirmListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        protected void onConfirm(BaseDialog dialog) {
            dialog.dismiss();
            if (listener != null) {
                listener.onConfirm(dialog);
            }
        }

        @Override
        protected void onCancel(BaseDialog dialog) {
            if (listener != null) {
                listener.onCancel(dialog);
            }
        }
    }

    /**
     * Title, message, a content area for extra views, and the buttons: cancel dismisses and
     * reports onCancel, confirm goes to onConfirm. An empty button text hides that button.
     */
    @SuppressWarnings("unchecked")
    public abstract static class Frame<B extends Frame<?>> extends BaseDialog.Builder<B> {

        protected final LinearLayout contentLayout;
        protected final TextView confirmView;
        private final TextView titleView;
        private final TextView messageView;
        private final TextView cancelView;

        protected Frame(Context context) {
            super(context);
            setContentView(R.layout.confirm_dialog);
            titleView = findViewById(R.id.tv_confirm_title);
            messageView = findViewById(R.id.tv_confirm_message);
            contentLayout = findViewById(R.id.ll_confirm_content);
            cancelView = findViewById(R.id.tv_confirm_cancel);
            confirmView = findViewById(R.id.tv_confirm_confirm);
            setOnClickListener(R.id.tv_confirm_cancel, (dialog, view) -> {
                dialog.dismiss();
                onCancel(dialog);
            });
            setOnClickListener(R.id.tv_confirm_confirm, (dialog, view) -> onConfirm(dialog));
        }

        public B setTitle(CharSequence title) {
            show(titleView, title);
            return (B) this;
        }

        public B setTitle(@StringRes int id) {
            return setTitle(getContext().getString(id));
        }

        public B setMessage(CharSequence message) {
            show(messageView, message);
            // Links in the text (clickable spans) take taps
            if (message instanceof Spanned) {
                messageView.setMovementMethod(LinkMovementMethod.getInstance());
            }
            return (B) this;
        }

        public B setMessage(CharSequence message, int gravity) {
            messageView.setGravity(gravity);
            return setMessage(message);
        }

        public B setConfirm(CharSequence text) {
            show(confirmView, text);
            return (B) this;
        }

        public B setConfirm(@StringRes int id) {
            return setConfirm(getContext().getString(id));
        }

        public B setCancel(CharSequence text) {
            show(cancelView, text);
            return (B) this;
        }

        public B setCancel(@StringRes int id) {
            return setCancel(getContext().getString(id));
        }

        protected void onConfirm(BaseDialog dialog) {
            dialog.dismiss();
        }

        protected void onCancel(BaseDialog dialog) {
        }

        private static void show(TextView view, CharSequence text) {
            view.setText(text);
            view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }
}
