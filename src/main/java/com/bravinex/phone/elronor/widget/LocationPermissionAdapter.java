/*
 * Answers a page's geolocation request after the system permission prompt. The origin held by
 * LocationPermissionListener is allowed only when both location permissions are given, and refused
 * on any denial; the true flag asks the WebView to keep the answer.
 */
package com.bravinex.phone.elronor.widget;

import app.common.lib.main.other.PermissionListener;

import java.util.List;

/**
 * 位置权限申请回调
 */
public class LocationPermissionAdapter extends PermissionListener {

    public final LocationPermissionListener listener;

    public LocationPermissionAdapter(LocationPermissionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPermissionGranted(List<String> permissions, boolean all) {
        if (all) {
            listener.callback.invoke(listener.url, true, true);
        }
    }

    @Override
    public void onPermissionDenied(List<String> permissions, boolean never) {
        super.onPermissionDenied(permissions, never);
        // 拒绝（或只给了粗略定位）时同样答复 H5：不授权定位
        listener.callback.invoke(listener.url, false, true);
    }
}
