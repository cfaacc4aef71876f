package com.bravinex.phone.elronor.ui.activity;

import com.bravinex.phone.elronor.http.model.HttpData;

import f.j.c.r.a_2;
import f.j.c.r.e_2;

public class ResetCheckCallback extends a_2<HttpData<Void>> {

    private final PasswordForgetActivity activity;

    public ResetCheckCallback(PasswordForgetActivity activity, e_2 listener) {
        super(listener);
        this.activity = activity;

    }

    @Override
    public void P(HttpData<Void> result) {
        if (!"0".equals(result.getCode())) {
            activity.toast(result.getMessage());
            return;
        }
        // Phone and code are read from the fields when this runs, not when the request was made.
        // This screen then finishes.
        PasswordResetActivity.start(activity.getActivity(), activity.getPhoneEdit().getText().toString(), activity.getCodeEdit().getText().toString());
        activity.finish();
    }
}
