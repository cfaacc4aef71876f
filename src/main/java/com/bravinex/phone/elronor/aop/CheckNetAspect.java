/*
 * Around advice for methods annotated with CheckNet. It asks ConnectivityManager for the active
 * network, and when there is none or it is not connected, it shows a toast and skips the method.
 * aspectOf hands out the one shared instance.
 */
package com.bravinex.phone.elronor.aop;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bravinex.phone.elronor.R;
import com.hjq.toast.ToastUtils;

import org.aspectj.lang.ProceedingJoinPoint;

import app.aop.CheckNet;
import app.manager.AppHolder;

/**
 * 网络检测切面：没有可用网络时提示并不执行方法
 */
public class CheckNetAspect {

    private static final CheckNetAspect INSTANCE = new CheckNetAspect();

    public static CheckNetAspect aspectOf() {
        return INSTANCE;
    }

    public Object aroundJoinPoint(ProceedingJoinPoint joinPoint, CheckNet checkNet) throws Throwable {
        Application application = AppHolder.getInstance().getApplication();
        ConnectivityManager manager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        // If no manager can be obtained, the check is skipped and the method runs.
        if (manager != null) {
            NetworkInfo info = manager.getActiveNetworkInfo();
            // 网络不可用时不执行方法
            if (info == null || !info.isConnected()) {
                ToastUtils.show(R.string.common_network_hint);
                // A skipped method gives its caller null instead of a result.
                return null;
            }
        }
        return joinPoint.proceed();
    }
}
