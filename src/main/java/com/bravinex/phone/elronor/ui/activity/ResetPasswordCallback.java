package com.bravinex.phone.elronor.ui.activity;

import com.bravinex.phone.elronor.http.model.HttpData;

import f.j.c.r.a_2;
import f.j.c.r.e_2;

public class ResetPasswordCallback extends a_2<HttpData> {

    private final PasswordForgetOldActivity activity;

    public ResetPasswordCallback(PasswordForgetOldActivity activity, e_2 listener) {
        super(listener);
        this.activity = activity;
    }

    @Override
    public void g1(Exception e) {
        super.g1(e);
    }

    @Override
    public void P(HttpData result) {
        // Only "0" counts as done and closes the screen. Any other code shows the server message
        // and keeps the form open.
        switch (result.getCode()) {
            case "0":
                activity.toast("密码修改完成");
                activity.finish();
                break;
            default:
                activity.toast(result.getMessage());
                break;
        }
    }
}
