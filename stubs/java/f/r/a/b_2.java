// Stand-in for the HelloDaemon keep-alive library's DaemonEnv (mangled f.r.a.b_2):
// b = initialize(Context, service class, wake-up interval in ms), c = startServiceMayBind.
package f.r.a;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.xdandroid.hellodaemon.AbsWorkService;

import java.util.HashMap;
import java.util.Map;

public final class b_2 {

    public static Context context;
    public static Class<? extends AbsWorkService> serviceClass;
    public static long wakeUpInterval = 6 * 60 * 1000;

    private static final Map<Class<? extends Service>, ServiceConnection> BINDINGS = new HashMap<>();

    private b_2() {
    }

    public static void b(Context context, Class<? extends AbsWorkService> serviceClass, Integer wakeUpInterval) {
        b_2.context = context.getApplicationContext();
        b_2.serviceClass = serviceClass;
        if (wakeUpInterval != null) {
            b_2.wakeUpInterval = wakeUpInterval;
        }
    }

    /** Starts the service and keeps it bound; a lost binding is bound again. */
    public static void c(Class<? extends Service> service) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, service);
        context.startService(intent);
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
                context.unbindService(this);
                c(service);
            }
        };
        if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            BINDINGS.put(service, connection);
        }
    }
}
