package app.elronor.core.base;

import android.content.Context;

import f.e.a.b.f_2;

/**
 * The dialog as listeners receive it (confirm, option and editor callbacks). Every dialog the app
 * builds is an app.common.core.base.BaseDialog, which extends this type.
 */
public class AppDialog extends f_2 {

    public AppDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
