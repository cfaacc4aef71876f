/*
 * Empty static cancel handler that the default onCancel of OptionListener calls, so that default
 * does nothing.
 */
package app.elronor.core.main.ui.dialog;

import app.elronor.core.base.AppDialog;

/**
 * OptionPicker listener's default cancel: the dialog has already closed, so nothing more is done.
 */
public final class OptionHelper {

    private OptionHelper() {}

    public static void onCancel(OptionPicker.OptionListener listener, AppDialog dialog) {
    }
}
