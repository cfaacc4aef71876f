/*
 * Empty static cancel handler that the default onCancel of NameListener calls, so that default
 * does nothing.
 */
package app.elronor.core.main.ui.dialog;

import app.elronor.core.base.AppDialog;

/**
 * NameEditor listener's default cancel: the dialog has already closed, so nothing more is done.
 */
public final class NameHelper {

    private NameHelper() {}

    public static void onCancel(NameEditor.NameListener listener, AppDialog dialog) {
    }
}
