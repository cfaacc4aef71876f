/*
 * Adapts a SettingOldActivity to ConfirmDialog.ConfirmListener: confirming calls logoutAccount
 * with the dialog, and cancel is delegated to ConfirmHelper.onCancel with this listener.
 */
package app.elronor.action;

import com.bravinex.phone.elronor.ui.activity.SettingOldActivity;

import app.elronor.core.base.AppDialog;
import app.ui.dialog.ConfirmDialog;
import app.elronor.core.main.ui.dialog.ConfirmHelper;

public final class SettingOldListener implements ConfirmDialog.ConfirmListener {
    public final SettingOldActivity activity;
    public SettingOldListener(SettingOldActivity activity){this.activity = activity;}
    @Override public void onCancel(AppDialog dialog){ ConfirmHelper.onCancel(this,dialog); }
    /**
     * Only the dialog is forwarded; the confirm carries no other data.
     */
    @Override public final void onConfirm(AppDialog dialog){ this.activity.logoutAccount(dialog); }
}
