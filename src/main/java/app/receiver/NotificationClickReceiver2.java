/*
 * Handles a notification-click broadcast by starting the class of whatever Activity
 * ActivityStackManager reports as current, bringing that screen's task forward. When no Activity
 * is reported, it does nothing.
 */
package app.receiver;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.manager.ActivityStackManager;

/**
 * 用于从通知栏点击返回Activity的广播接收器。
 */
public class NotificationClickReceiver2 extends BroadcastReceiver {
	public static final String TAG = "NotificationClickReceiver";

	/**
	 * 接收广播消息的方法。
	 *
	 * @param context 上下文环境。
	 * @param intent  接收到的广播意图。
	 */
	@SuppressLint("LongLogTag")
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(TAG, "通知栏点击");
		Activity activity = ActivityStackManager.getInstance().getCurrentActivity();
		if (activity != null) {
			Intent launchIntent = new Intent(Intent.ACTION_MAIN);
			launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			// Targets the current screen's own class rather than a fixed entry screen.
			launchIntent.setClass(context, activity.getClass());
			/**
			 * 设置标志
			 * FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
			 */
			launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			// The NEW_TASK flag set above is required because a receiver's context is not an
			// Activity, and starting an Activity from such a context without it throws.
			context.startActivity(launchIntent);
		}
	}
}
