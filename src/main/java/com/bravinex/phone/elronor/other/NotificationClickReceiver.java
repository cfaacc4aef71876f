/*
 * Handles a tap on the app's notification by bringing the app to the front. If AppHolder reports a
 * top activity, that activity's class is started with a launcher-style MAIN/LAUNCHER intent.
 * Otherwise HomeActivity is started fresh.
 */
package com.bravinex.phone.elronor.other;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.bravinex.phone.elronor.ui.activity.HomeActivity;

import app.manager.AppHolder;

/**
 * 接收通知栏点击事件
 */
public class NotificationClickReceiver extends BroadcastReceiver {

    public static final String TAG = "NotificationClickReceiver";

    @SuppressLint("LongLogTag")
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "通知栏点击");
        Activity activity = AppHolder.getInstance().getTopActivity();
        if (activity != null) {
            Intent mainIntent = new Intent(Intent.ACTION_MAIN);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            mainIntent.setClass(context, activity.getClass());
            // NEW_TASK is needed because a receiver's context is not an Activity. With the
            // launcher action, RESET_TASK_IF_NEEDED brings an existing task forward instead of
            // stacking another copy.
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(mainIntent);
        } else {
            Intent launchIntent = new Intent(context, HomeActivity.class);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launchIntent);
        }
    }
}
