/*
 * Builds a dialog frame that shows one tappable row per option. A tap dismisses the dialog
 * returned by create() and reports the row's index and its original object to the OptionListener.
 * Cancel only forwards to the listener, whose default calls the empty OptionHelper.onCancel.
 */
package app.elronor.core.main.ui.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import app.common.core.base.BaseDialog;
import app.elronor.core.base.AppDialog;
import app.ui.dialog.ConfirmDialog;

/**
 * A list of options; tapping one closes the dialog and reports its position and the option.
 */
public final class OptionPicker {

    private OptionPicker() {}

    public interface OptionListener {

        void onSelected(AppDialog dialog, int position, Object option);

        default void onCancel(AppDialog dialog) {
            OptionHelper.onCancel(this, dialog);
        }
    }

    public static final class Builder extends ConfirmDialog.Frame<Builder> {

        private OptionListener listener;

        public Builder(Context context) {
            super(context);
            setConfirm(null);
        }

        /** Each option shows its toString() */
        public Builder setOptions(List<?> options) {
            // Rows from an earlier call are removed first, so calling this again replaces the
            // list. Each row gets 14dp of padding on every side, converted to pixels for the
            // current display.
            contentLayout.removeAllViews();
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                    getContext().getResources().getDisplayMetrics());
            for (int i = 0; i < options.size(); i++) {
                // position and option are copied on each pass, so each click lambda reports its
                // own row. With options ["A", "B"], tapping the second row reports 1 and "B". A
                // null option shows as "null".
                final int position = i;
                final Object option = options.get(i);
                TextView row = new TextView(getContext());
                row.setText(String.valueOf(option));
                row.setPadding(padding, padding, padding, padding);
                row.setOnClickListener(view -> {
                    BaseDialog dialog = create();
                    dialog.dismiss();
                    // The listener field is read at tap time, so setListener can be called before
                    // or after setOptions.
                    if (listener != null) {
                        listener.onSelected(dialog, position, option);
                    }
                });
                contentLayout.addView(row, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            return this;
        }

        public Builder setListener(OptionListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        protected void onCancel(BaseDialog dialog) {
            if (listener != null) {
                listener.onCancel(dialog);
            }
        }
    }
}
