// Stand-in for the HelloDaemon keep-alive library's AbsWorkService (its hooks are called under
// their mangled names: i = shouldStopService, d = isWorkRunning, k = startWork, m = stopWork,
// e = onBind(Intent, Void), g = onServiceKilled, c() = cancelJobAlarmSub). A started service
// stays running: START_STICKY, a restart when it is destroyed without being told to stop, and a
// repeating alarm that starts it again every wake-up interval of DaemonEnv (f.r.a.b_2).
package com.xdandroid.hellodaemon;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import f.r.a.b_2;

public abstract class AbsWorkService extends Service {

    private static final int WAKE_UP_REQUEST = 8888;

    /** Whether the service should stop: true stops the work and the service. */
    public abstract Boolean i(Intent intent, int flags, int startId);

    /** Whether the work is running, so that a start does not start it twice. */
    public abstract Boolean d(Intent intent, int flags, int startId);

    public abstract void k(Intent intent, int flags, int startId);

    public abstract void m(Intent intent, int flags, int startId);

    public abstract IBinder e(Intent intent, Void unused);

    /** The service is going away (destroyed or its task removed). */
    public abstract void g(Intent intent);

    /** Cancels the repeating wake-up alarm. */
    public static void c() {
        Context context = b_2.context;
        if (context == null || b_2.serviceClass == null) {
            return;
        }
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarms != null) {
            alarms.cancel(wakeUpIntent(context, b_2.serviceClass));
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
        return e(intent, null);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        g(rootIntent);
        restartUnlessStopped();
    }

    @Override
    public void onDestroy() {
        g(null);
        restartUnlessStopped();
        super.onDestroy();
    }

    private void onStart(Intent intent, int flags, int startId) {
        if (Boolean.TRUE.equals(i(intent, flags, startId))) {
            m(intent, flags, startId);
            c();
            stopSelf();
            return;
        }
        if (!Boolean.TRUE.equals(d(intent, flags, startId))) {
            k(intent, flags, startId);
        }
        scheduleWakeUp();
    }

    private void scheduleWakeUp() {
        if (b_2.serviceClass != getClass()) {
            return;
        }
        AlarmManager alarms = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (alarms != null) {
            long interval = b_2.wakeUpInterval;
            alarms.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + interval, interval, wakeUpIntent(this, getClass()));
        }
    }

    private void restartUnlessStopped() {
        if (b_2.serviceClass == getClass() && !Boolean.TRUE.equals(i(null, 0, 0))) {
            b_2.c(getClass());
        }
    }

    private static PendingIntent wakeUpIntent(Context context, Class<?> serviceClass) {
        return PendingIntent.getService(context, WAKE_UP_REQUEST, new Intent(context, serviceClass),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
