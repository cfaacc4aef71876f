/*
 * Builds a BaseDialog from a builder. The builder inflates a layout, holds the size, animation and
 * cancel settings, and wires click handlers on views of the inflated content. It turns all of that
 * into a single dialog only on the first create() or show(). Because create() caches that dialog,
 * settings take effect only if made before the first call. Every later show, isShowing, dismiss
 * and click acts on the same instance.
 */
package app.common.core.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StyleRes;

import com.bravinex.phone.elronor.R;

import app.elronor.core.base.AppDialog;

/**
 * The app's dialog. A Builder inflates the content, wires the clicks and makes the dialog on
 * create() or show(); DialogManager queues what create() returns.
 */
public class BaseDialog extends AppDialog {

    public BaseDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public interface OnClickListener {

        void onClick(BaseDialog dialog, View view);
    }

    /**
     * Setters return this cast to B, so a subclass builder keeps its own type through chained
     * calls; the unchecked cast holds only when B is that subclass itself.
     */
    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> {

        private final Context context;
        private View contentView;
        private BaseDialog dialog;
        private int animStyle;
        /** 0 takes 85 % of the screen width */
        private int width;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Context getContext() {
            return context;
        }

        public B setContentView(@LayoutRes int layoutId) {
            contentView = LayoutInflater.from(context).inflate(layoutId, null);
            return (B) this;
        }

        public B setAnimStyle(@StyleRes int animStyle) {
            this.animStyle = animStyle;
            return (B) this;
        }

        /** In pixels */
        public B setWidth(int width) {
            this.width = width;
            return (B) this;
        }

        /** In pixels */
        public B setHeight(int height) {
            this.height = height;
            return (B) this;
        }

        public B setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return (B) this;
        }

        /** The listener gets the dialog (made on first use) and the clicked view */
        public B setOnClickListener(@IdRes int id, OnClickListener listener) {
            // Needs setContentView first, since the view is looked up in the inflated content. The
            // dialog is made only when the view is clicked, so settings changed between here and
            // that click still apply.
            findViewById(id).setOnClickListener(view -> listener.onClick(create(), view));
            return (B) this;
        }

        public <V extends View> V findViewById(@IdRes int id) {
            return contentView.findViewById(id);
        }

        /** Makes the dialog once; later calls return the same one */
        public BaseDialog create() {
            if (dialog == null) {
                dialog = new BaseDialog(context, R.style.UiDialogTheme);
                dialog.setContentView(contentView);
                dialog.setCancelable(cancelable);
                Window window = dialog.getWindow();
                if (animStyle != 0) {
                    window.setWindowAnimations(animStyle);
                }
                // A width of 0 falls back to 85 % of the screen: on a display 1080 pixels wide
                // that is (int) (1080 × 0.85) = 918 pixels. Height defaults to WRAP_CONTENT.
                window.setLayout(width != 0 ? width
                        : (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85f), height);
            }
            return dialog;
        }

        public BaseDialog show() {
            BaseDialog dialog = create();
            dialog.show();
            return dialog;
        }

        public boolean isShowing() {
            // False before create() has run, and checking does not make the dialog.
            return dialog != null && dialog.isShowing();
        }

        public void dismiss() {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
}
