package com.bravinex.phone.elronor.widget;

import android.Manifest;
import android.app.Activity;

import com.hjq.permissions.XXPermissions;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;

import app.elronor.core.base.CacheClearEvent;
import app.ui.dialog.ConfirmDialog;

/**
 * 位置权限监听器
 */
public class LocationPermissionListener implements ConfirmDialog.ConfirmListener {
    public final BrowserView.BrowserChromeClient chromeClient;
    public final Activity activity;
    public final GeolocationPermissionsCallback callback;
    public final String url;

    public LocationPermissionListener(BrowserView.BrowserChromeClient chromeClient, Activity activity, GeolocationPermissionsCallback callback, String url) {
        this.chromeClient = chromeClient;
        this.activity = activity;
        this.callback = callback;
        this.url = url;
    }

    @Override
    public void onCancel(CacheClearEvent dialog) {
        // 拒绝给 H5 授权定位权限
        callback.invoke(url, false, true);
    }

    @Override
    public void onConfirm(CacheClearEvent dialog) {
        // 申请精确定位和粗略定位权限
        XXPermissions.with(activity)
                .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                .permission(Manifest.permission.ACCESS_COARSE_LOCATION)
                .request(new LocationPermissionAdapter(this));
    }
}
