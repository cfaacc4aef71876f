package app.elronor.core.base;

import android.content.Context;

import app.common.core.base.DismissNotifyingDialog;

/**
 * The dialog as listeners receive it (confirm, option and editor callbacks). Every dialog the app
 * builds is an app.common.core.base.BaseDialog, which extends this type.
 */
public class CacheClearEvent extends DismissNotifyingDialog {

    public CacheClearEvent(Context context, int themeResId) {
        super(context, themeResId);
    }
}
