/*
 * Static bodies for the BrowserHost methods, all assuming the host is a View. They find the
 * Activity behind the view's context and start screens from it, and fall back to the view's own
 * context when there is none.
 */
package app.common.lib.base.action;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;

/**
 *    desc   : BrowserHost 的实现：从 View 的上下文找到 Activity
 */
public final class BrowserHostHelper {

    private BrowserHostHelper() {}

    /** 上下文链上的 Activity，没有时为 null */
    public static Activity getActivity(View view) {
        Context context = view.getContext();
        // A view often holds a wrapper such as a themed context, so the chain is unwrapped until
        // an Activity turns up or a non-wrapper ends it.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static void launchActivity(BrowserHost host, Class<?> clazz) {
        host.startActivity(new Intent(((View) host).getContext(), clazz));
    }

    /** 没有 Activity 时以新任务启动 */
    public static void startActivity(BrowserHost host, Intent intent) {
        Activity activity = host.getActivity();
        if (activity != null) {
            activity.startActivity(intent);
            return;
        }
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK, or the framework throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ((View) host).getContext().startActivity(intent);
    }
}
