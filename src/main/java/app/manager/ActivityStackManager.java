/*
 * Singleton facade over AppHolder. init forwards the Application to it, and the current activity
 * is AppHolder's top entry, or null when no activity is tracked.
 */
package app.manager;

import android.app.Activity;
import android.app.Application;

/**
 *    desc   : 当前 Activity（栈由 AppHolder 维护）
 */
public final class ActivityStackManager {

    private static final ActivityStackManager INSTANCE = new ActivityStackManager();

    private ActivityStackManager() {}

    public static ActivityStackManager getInstance() {
        return INSTANCE;
    }

    /** RealApplication 已初始化同一个 Application 时 AppHolder 不再重复注册 */
    public void init(Application application) {
        AppHolder.getInstance().init(application);
    }

    public Activity getCurrentActivity() {
        return AppHolder.getInstance().getTopActivity();
    }
}
