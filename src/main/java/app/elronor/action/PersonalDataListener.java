/*
 * Adapts a PersonalDataActivity to NameEditor.NameListener: a confirmed name is passed with its
 * dialog to onNameUpdated, and cancel is delegated to NameHelper.onCancel with this listener.
 */
package app.elronor.action;

import com.bravinex.phone.elronor.ui.activity.PersonalDataActivity;

import app.elronor.core.base.AppDialog;
import app.elronor.core.main.ui.dialog.NameEditor;
import app.elronor.core.main.ui.dialog.NameHelper;

public final class PersonalDataListener implements NameEditor.NameListener {
    /**
     * Set once in the constructor; all confirms go to it.
     */
    public final PersonalDataActivity activity;
    public PersonalDataListener(PersonalDataActivity activity){this.activity = activity;}
    @Override public void onCancel(AppDialog dialog){ NameHelper.onCancel(this,dialog); }
    @Override public final void onConfirm(AppDialog dialog,String name){ this.activity.onNameUpdated(dialog,name); }
}
