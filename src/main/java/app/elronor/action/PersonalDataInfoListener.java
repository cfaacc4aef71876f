/*
 * Adapts a PersonalDataActivity to InfoEditor.InfoListener: a confirmed province, city and area go
 * with the dialog to onInfoUpdated, while cancel goes to InfoHelper.onCancel with this listener.
 */
package app.elronor.action;

import com.bravinex.phone.elronor.ui.activity.PersonalDataActivity;

import app.elronor.core.base.AppDialog;
import app.elronor.core.main.ui.dialog.InfoEditor;
import app.elronor.core.main.ui.dialog.InfoHelper;

public final class PersonalDataInfoListener implements InfoEditor.InfoListener {
    /**
     * Fixed at construction; every confirm reaches this one activity.
     */
    public final PersonalDataActivity activity;
    public PersonalDataInfoListener(PersonalDataActivity activity){this.activity = activity;}
    @Override public void onCancel(AppDialog dialog){ InfoHelper.onCancel(this,dialog); }
    @Override public final void onConfirm(AppDialog dialog,String province,String city,String area){ this.activity.onInfoUpdated(dialog,province,city,area); }
}
