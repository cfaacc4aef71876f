// Stand-in for Aliyun Sophix's SophixApplication: the manifest's stub application. It builds the
// Application class named by its nested @SophixEntry class, attaches it to the same base context,
// makes it the package's application (what getApplicationContext() answers everywhere) and
// forwards the application callbacks to it.
package com.taobao.sophix;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class SophixApplication extends Application {

    private static final String TAG = "Sophix";

    private Application entry;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        entry = createEntry();
        try {
            Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
            attach.setAccessible(true);
            attach.invoke(entry, base);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot attach " + entry.getClass().getName(), e);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        installEntry(getBaseContext());
        registerActivityLifecycleCallbacks(new EntryCallbacks());
        entry.onCreate();
    }

    @Override
    public Context getApplicationContext() {
        return entry != null ? entry : super.getApplicationContext();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        entry.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        entry.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        entry.onTrimMemory(level);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        entry.onTerminate();
    }

    private Application createEntry() {
        for (Class<?> nested : getClass().getDeclaredClasses()) {
            SophixEntry annotation = nested.getAnnotation(SophixEntry.class);
            if (annotation != null) {
                try {
                    return annotation.value().getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("cannot create " + annotation.value().getName(), e);
                }
            }
        }
        throw new IllegalStateException(getClass().getName() + " has no nested @SophixEntry class");
    }

    /** Points the package's LoadedApk and the ActivityThread at the entry application. */
    private void installEntry(Context base) {
        try {
            Object loadedApk = field(base.getClass(), "mPackageInfo").get(base);
            if (loadedApk != null) {
                field(loadedApk.getClass(), "mApplication").set(loadedApk, entry);
            }
            Class<?> threadClass = Class.forName("android.app.ActivityThread");
            Object thread = threadClass.getMethod("currentActivityThread").invoke(null);
            if (thread != null) {
                field(threadClass, "mInitialApplication").set(thread, entry);
            }
        } catch (ReflectiveOperationException e) {
            Log.w(TAG, "entry application not installed", e);
        }
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Activities report to the stub; the entry's own activity callbacks hear them too. */
    private final class EntryCallbacks implements ActivityLifecycleCallbacks {

        private void dispatch(String name, Class<?>[] types, Object... args) {
            try {
                Method method = Application.class.getDeclaredMethod(name, types);
                method.setAccessible(true);
                method.invoke(entry, args);
            } catch (ReflectiveOperationException e) {
                Log.w(TAG, "cannot forward " + name, e);
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            dispatch("dispatchActivityCreated", new Class<?>[]{Activity.class, Bundle.class}, activity, savedInstanceState);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            dispatch("dispatchActivityStarted", new Class<?>[]{Activity.class}, activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            dispatch("dispatchActivityResumed", new Class<?>[]{Activity.class}, activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            dispatch("dispatchActivityPaused", new Class<?>[]{Activity.class}, activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            dispatch("dispatchActivityStopped", new Class<?>[]{Activity.class}, activity);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            dispatch("dispatchActivitySaveInstanceState", new Class<?>[]{Activity.class, Bundle.class}, activity, outState);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            dispatch("dispatchActivityDestroyed", new Class<?>[]{Activity.class}, activity);
        }
    }
}
