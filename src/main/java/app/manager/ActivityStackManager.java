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

    /** RealApplication 已初始化 AppHolder 时不再重复 */
    public void init(Application application) {
        if (AppHolder.getInstance().getApplication() == null) {
            AppHolder.getInstance().init(application);
        }
    }

    public Activity getCurrentActivity() {
        return AppHolder.getInstance().getTopActivity();
    }
}
