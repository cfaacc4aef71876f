// Stand-in for the hjq XXPermissions library's OnPermissionCallback.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** Some or (all == true) every asked permission is granted. */
    void onGranted(List<String> permissions, boolean all);

    /** These were refused; never == true when one of them may not be asked for again. */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
