// Stand-in for the HelloDaemon keep-alive library's AbsWorkService (not on Maven Central). A
// started service stays running: START_STICKY, a restart when it is destroyed without being told
// to stop, and a repeating alarm that starts it again every wake-up interval of DaemonEnv.
package com.xdandroid.hellodaemon;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

public abstract class AbsWorkService extends Service {

    private static final int WAKE_UP_REQUEST = 8888;

    /** Whether the service should stop: true stops the work and the service. */
    public abstract Boolean shouldStopService(Intent intent, int flags, int startId);

    /** Whether the work is running, so that a start does not start it twice. */
    public abstract Boolean isWorkRunning(Intent intent, int flags, int startId);

    public abstract void startWork(Intent intent, int flags, int startId);

    public abstract void stopWork(Intent intent, int flags, int startId);

    public abstract IBinder onBind(Intent intent, Void alwaysNull);

    /** The service is going away (destroyed or its task removed). */
    public abstract void onServiceKilled(Intent rootIntent);

    /** Cancels the repeating wake-up alarm. */
    public static void cancelJobAlarmSub() {
        Context context = DaemonEnv.sApp;
        if (context == null || DaemonEnv.sServiceClass == null) {
            return;
        }
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarms != null) {
            alarms.cancel(wakeUpIntent(context, DaemonEnv.sServiceClass));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onStart(intent, flags, startId);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        onStart(intent, 0, 0);
        return onBind(intent, null);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        onServiceKilled(rootIntent);
        restartUnlessStopped();
    }

    @Override
    public void onDestroy() {
        onServiceKilled(null);
        restartUnlessStopped();
        super.onDestroy();
    }

    private void onStart(Intent intent, int flags, int startId) {
        if (Boolean.TRUE.equals(shouldStopService(intent, flags, startId))) {
            stopWork(intent, flags, startId);
            cancelJobAlarmSub();
            stopSelf();
            return;
        }
        if (!Boolean.TRUE.equals(isWorkRunning(intent, flags, startId))) {
            startWork(intent, flags, startId);
        }
        scheduleWakeUp();
    }

    private void scheduleWakeUp() {
        if (DaemonEnv.sServiceClass != getClass()) {
            return;
        }
        AlarmManager alarms = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (alarms != null) {
            long interval = DaemonEnv.sWakeUpInterval;
            alarms.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + interval, interval, wakeUpIntent(this, getClass()));
        }
    }

    private void restartUnlessStopped() {
        if (DaemonEnv.sServiceClass == getClass() && !Boolean.TRUE.equals(shouldStopService(null, 0, 0))) {
            DaemonEnv.startServiceMayBind(getClass());
        }
    }

    private static PendingIntent wakeUpIntent(Context context, Class<?> serviceClass) {
        return PendingIntent.getService(context, WAKE_UP_REQUEST, new Intent(context, serviceClass),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
