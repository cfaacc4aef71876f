/*
 * Around advice for methods annotated with PermissionCheck. It finds an Activity to request from,
 * asks for the listed permissions, and runs the method later from the grant callback only when
 * every permission is granted. A denial shows a toast, with a different message when the user
 * chose never to be asked again. The caller always gets null back at once, before the method has
 * run.
 */
package com.bravinex.phone.elronor.aop;

import android.app.Activity;
import android.content.ContextWrapper;

import androidx.fragment.app.Fragment;

import com.bravinex.phone.elronor.R;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.ProceedingJoinPoint;

import app.annotation.PermissionCheck;
import app.manager.AppHolder;
import timber.log.Timber;

/**
 * 权限申请切面：注解里的权限全部授予后才执行方法，被拒绝时提示
 */
public class PermissionsAspect {

    private static final PermissionsAspect INSTANCE = new PermissionsAspect();

    public static PermissionsAspect aspectOf() {
        return INSTANCE;
    }

    /**
     * The method runs at once when every permission is already held, else once the user grants
     * them all; so nothing is returned to the caller.
     */
    public Object aroundJoinPoint(ProceedingJoinPoint joinPoint, PermissionCheck permissionCheck) throws Throwable {
        Activity activity = findActivity(joinPoint);
        // A finishing or destroyed activity cannot host the permission dialog, so the method is
        // dropped without running.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            Timber.e("The activity has been destroyed and permission requests cannot be made");
            return null;
        }
        XXPermissions.with(activity).permission(permissionCheck.value()).request(new OnPermissionCallback() {

            @Override
            public void onGranted(List<String> permissions, boolean all) {
                // If only some permissions were granted, the method is not run.
                if (!all) {
                    return;
                }
                try {
                    joinPoint.proceed();
                } catch (Throwable throwable) {
                    // proceed is declared to throw Throwable, which onGranted cannot declare.
                    // rethrow passes any exception on unchanged, without wrapping it.
                    throw PermissionsAspect.<RuntimeException>rethrow(throwable);
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                ToastUtils.show(never ? R.string.common_permission_never : R.string.common_permission_fail);
            }
        });
        return null;
    }

    /** The join point's target, else an activity among its arguments, else the top activity. */
    private static Activity findActivity(ProceedingJoinPoint joinPoint) {
        List<Object> candidates = new ArrayList<>();
        candidates.add(joinPoint.getTarget());
        for (Object arg : joinPoint.getArgs()) {
            candidates.add(arg);
        }
        for (Object candidate : candidates) {
            // A Fragment maps to its host activity. That is null once the fragment is detached,
            // and the search then moves on to the next candidate.
            if (candidate instanceof Fragment) {
                candidate = ((Fragment) candidate).getActivity();
            }
            // Unwraps ContextWrapper layers, such as a themed wrapper, until it reaches an
            // Activity or a context that is not a wrapper.
            while (candidate instanceof ContextWrapper && !(candidate instanceof Activity)) {
                candidate = ((ContextWrapper) candidate).getBaseContext();
            }
            if (candidate instanceof Activity) {
                return (Activity) candidate;
            }
        }
        // Falls back to the top activity when neither the target nor any argument leads to one. A
        // static method's null target simply fails the instanceof checks.
        return AppHolder.getInstance().getTopActivity();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T rethrow(Throwable throwable) throws T {
        // The cast is unchecked and erased, so the original throwable is thrown as it is.
        throw (T) throwable;
    }
}
