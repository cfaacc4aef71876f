package app.elronor.action;

import com.bravinex.phone.elronor.ui.activity.PersonalDataActivity;

import app.elronor.core.base.CacheClearEvent;
import app.elronor.core.main.ui.dialog.InfoEditor;
import app.elronor.core.main.ui.dialog.InfoHelper;

public final class PersonalDataInfoListener implements InfoEditor.InfoListener {
    public final PersonalDataActivity activity;
    public PersonalDataInfoListener(PersonalDataActivity activity){this.activity = activity;}
    @Override public void onCancel(CacheClearEvent avatarFile){ InfoHelper.onCancel(this,avatarFile); }
    /**
     * Confirm forwards the event and three strings to onInfoUpdated in the same order; cancel goes
     * to InfoHelper.onCancel.
     */
    @Override public final void onConfirm(CacheClearEvent cacheClearEvent,String duration,String touch,String id){ this.activity.onInfoUpdated(cacheClearEvent,duration,touch,id); }
}
