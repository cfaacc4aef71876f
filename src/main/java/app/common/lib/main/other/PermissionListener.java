/*
 * Adapts the permission library's callback. Grants go to the abstract onPermissionGranted, and
 * denials go to onPermissionDenied, which shows a toast by default and may be overridden.
 */
package app.common.lib.main.other;

import com.bravinex.phone.elronor.R;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.toast.ToastUtils;

import java.util.List;

/**
 *    desc   : 权限申请回调：授予时交给子类，拒绝时提示
 */
public abstract class PermissionListener implements OnPermissionCallback {

    @Override
    public void onGranted(List<String> permissions, boolean all) {
        onPermissionGranted(permissions, all);
    }

    @Override
    public void onDenied(List<String> permissions, boolean never) {
        onPermissionDenied(permissions, never);
    }

    public abstract void onPermissionGranted(List<String> permissions, boolean all);

    /** 被永久拒绝时提示去设置中授予，否则提示获取失败 */
    public void onPermissionDenied(List<String> permissions, boolean never) {
        // never is true when the denial is permanent, so the toast points to settings instead of
        // reporting a plain failure.
        ToastUtils.show(never ? R.string.common_permission_never : R.string.common_permission_fail);
    }
}
