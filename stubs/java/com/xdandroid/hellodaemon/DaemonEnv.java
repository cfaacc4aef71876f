// Stand-in for the HelloDaemon keep-alive library's DaemonEnv (not on Maven Central).
package com.xdandroid.hellodaemon;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public final class DaemonEnv {

    public static Context sApp;
    public static Class<? extends AbsWorkService> sServiceClass;
    public static long sWakeUpInterval = 6 * 60 * 1000;

    private static final Map<Class<? extends Service>, ServiceConnection> BINDINGS = new HashMap<>();

    private DaemonEnv() {
    }

    /** wakeUpInterval in ms */
    public static void initialize(Context app, Class<? extends AbsWorkService> serviceClass, Integer wakeUpInterval) {
        sApp = app.getApplicationContext();
        sServiceClass = serviceClass;
        if (wakeUpInterval != null) {
            sWakeUpInterval = wakeUpInterval;
        }
    }

    /** Starts the service and keeps it bound; a lost binding is bound again. */
    public static void startServiceMayBind(Class<? extends Service> service) {
        if (sApp == null) {
            return;
        }
        Intent intent = new Intent(sApp, service);
        sApp.startService(intent);
        if (BINDINGS.containsKey(service)) {
            return;
        }
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                BINDINGS.remove(service);
                sApp.unbindService(this);
                startServiceMayBind(service);
            }
        };
        if (sApp.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            BINDINGS.put(service, connection);
        }
    }
}
