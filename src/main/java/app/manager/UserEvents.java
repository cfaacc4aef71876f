/*
 * Pairs login requests with their outcomes. awaitLogin adds a LiveData to sWaiting and, when the
 * context leads to an activity, watches that activity. postLoginEvent gives the saved user to
 * every waiting result, and the watcher sets null on a result still waiting when its activity
 * resumes. Each result leaves sWaiting once, so it gets the user, null, or no value if its
 * activity is destroyed first.
 */
package app.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bravinex.phone.elronor.http.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录事件：登录完成后通知等待登录结果的页面
 */
public final class UserEvents {

    /** login() results still waiting for an outcome */
    private static final List<MutableLiveData<UserInfo>> sWaiting = new ArrayList<>();

    private UserEvents() {}

    /** 登录成功（用户信息已保存）：每个等待中的登录结果收到当前用户 */
    public static void postLoginEvent(Activity activity) {
        UserInfo user = UserManager.getInstance().getUserInfo();
        // The list is copied and cleared before any value is set, so an observer that starts
        // another login is not answered by this event. setValue needs the main thread.
        List<MutableLiveData<UserInfo>> waiting = new ArrayList<>(sWaiting);
        sWaiting.clear();
        for (MutableLiveData<UserInfo> result : waiting) {
            result.setValue(user);
        }
    }

    /**
     * A result for one login started from this context. When that is an activity, its return
     * to the foreground before any login event means the login screens were left: null is set.
     */
    static LiveData<UserInfo> awaitLogin(Context context) {
        MutableLiveData<UserInfo> result = new MutableLiveData<>();
        sWaiting.add(result);
        // Unwraps context wrappers until an Activity or a plain Context is reached. An Application
        // context gets no watcher, so only postLoginEvent answers it.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            Activity caller = (Activity) context;
            caller.getApplication().registerActivityLifecycleCallbacks(new CallerWatcher(caller, result));
        }
        return result;
    }

    private static final class CallerWatcher implements Application.ActivityLifecycleCallbacks {

        private final Activity mCaller;
        private final MutableLiveData<UserInfo> mResult;

        CallerWatcher(Activity caller, MutableLiveData<UserInfo> result) {
            mCaller = caller;
            mResult = result;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (activity != mCaller) {
                return;
            }
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            // remove returns false when postLoginEvent already took this result, so the user it
            // set is not overwritten with null.
            if (sWaiting.remove(mResult)) {
                mResult.setValue(null);
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // A destroyed caller drops its result without a value; a recreated activity is a new
            // instance and does not match mCaller.
            if (activity == mCaller) {
                activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                sWaiting.remove(mResult);
            }
        }

        @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
        @Override public void onActivityStarted(Activity activity) {}
        @Override public void onActivityPaused(Activity activity) {}
        @Override public void onActivityStopped(Activity activity) {}
        @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
    }
}
