/*
 * Empty static cancel handler that the default onCancel of InfoListener calls, so that default
 * does nothing.
 */
package app.elronor.core.main.ui.dialog;

import app.elronor.core.base.AppDialog;

/**
 * InfoEditor listener's default cancel: the dialog has already closed, so nothing more is done.
 */
public final class InfoHelper {

    private InfoHelper() {}

    public static void onCancel(InfoEditor.InfoListener listener, AppDialog dialog) {
    }
}
