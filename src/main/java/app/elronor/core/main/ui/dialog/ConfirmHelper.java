/*
 * Offers one static cancel handler with an empty body, so calling it changes nothing; the private
 * constructor prevents instances.
 */
package app.elronor.core.main.ui.dialog;

import app.elronor.core.base.AppDialog;
import app.ui.dialog.ConfirmDialog;

/**
 * ConfirmListener's default cancel: the dialog has already closed, so nothing more is done.
 */
public final class ConfirmHelper {

    private ConfirmHelper() {}

    public static void onCancel(ConfirmDialog.ConfirmListener listener, AppDialog dialog) {
    }
}
