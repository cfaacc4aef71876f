/*
 * Singleton that keeps the Application and a list of live activities ordered by last creation or
 * resume; the list is fed by the lifecycle callbacks registered in init. getTopActivity reads the
 * end of that list, and finishAllActivities walks it. Every FragmentActivity also gets a
 * FragmentLifecycleLogger for its fragments, child fragments included.
 */
package app.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.stat.callback.FragmentLifecycleLogger;

/**
 *    desc   : 应用对象与 Activity 栈
 */
public final class AppHolder implements Application.ActivityLifecycleCallbacks {

    private static final AppHolder INSTANCE = new AppHolder();

    private Application mApplication;
    /** 存活的 Activity，最后一个在最上层 */
    private final List<Activity> mActivities = new ArrayList<>();

    private AppHolder() {}

    public static AppHolder getInstance() {
        return INSTANCE;
    }

    /** 由 Application.onCreate 调用 */
    public void init(Application application) {
        // Passing the same Application twice does nothing. A different one unregisters the old
        // callbacks and clears the list. Activities created before init enter the list only once
        // they resume.
        if (mApplication == application) {
            return;
        }
        if (mApplication != null) {
            mApplication.unregisterActivityLifecycleCallbacks(this);
        }
        mActivities.clear();
        mApplication = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    public Application getApplication() {
        return mApplication;
    }

    public Activity getTopActivity() {
        return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
    }

    /** 关闭所有 Activity，keep 中的类除外 */
    @SafeVarargs
    public final void finishAllActivities(Class<? extends Activity>... keep) {
        List<Class<? extends Activity>> kept = Arrays.asList(keep);
        // Iterates over a copy so the list can change during the loop. Classes must match exactly,
        // so a subclass of a kept class is still finished; activities already finishing are
        // skipped.
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (!kept.contains(activity.getClass()) && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Removing first keeps each activity in the list once and moves it to the end.
        mActivities.remove(activity);
        mActivities.add(activity);
        if (activity instanceof FragmentActivity) {
            ((FragmentActivity) activity).getSupportFragmentManager()
                    .registerFragmentLifecycleCallbacks(new FragmentLifecycleLogger(), true);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // 回到前台的 Activity 移到最上层
        mActivities.remove(activity);
        mActivities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        mActivities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
