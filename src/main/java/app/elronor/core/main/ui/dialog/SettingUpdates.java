package app.elronor.core.main.ui.dialog;

import app.elronor.core.base.CacheClearEvent;

/**
 * SettingUpdater listener's default cancel: the dialog has already closed, so nothing more is done.
 */
public final class SettingUpdates {

    private SettingUpdates() {}

    public static void onCancel(SettingUpdater.SettingListener listener, CacheClearEvent dialog) {
    }
}
