/*
 * Dialog confirm callback that opens the system dialer on the stored url; ACTION_DIAL only fills
 * in the number and leaves placing the call to the user.
 */
package app.media;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.elronor.core.base.AppDialog;
import app.ui.dialog.ConfirmDialog;

/**
 *    desc   : 网页拨号确认：确定后打开系统拨号器
 */
public class DialConfirmListener implements ConfirmDialog.ConfirmListener {

    private final String url;
    private final Context context;

    public DialConfirmListener(String url, Context context) {
        this.url = url;
        this.context = context;
    }

    @Override
    public void onConfirm(AppDialog dialog) {
        // 同 BrowserView.BrowserViewClient.dialPhone
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
        // Needed when context is not an Activity, because starting an activity from such a context
        // requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
