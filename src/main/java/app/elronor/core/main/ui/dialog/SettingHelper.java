/*
 * Empty static cancel handler that the default onCancel of SettingListener calls, so that default
 * does nothing.
 */
package app.elronor.core.main.ui.dialog;

import app.elronor.core.base.AppDialog;

/**
 * SettingUpdater listener's default cancel: the dialog has already closed, so nothing more is done.
 */
public final class SettingHelper {

    private SettingHelper() {}

    public static void onCancel(SettingUpdater.SettingListener listener, AppDialog dialog) {
    }
}
