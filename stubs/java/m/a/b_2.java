// Stand-in for timber.log.Timber (mangled m.a.b_2).
package m.a;

import timber.log.Timber;

public class b_2 {

    public static void b(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void e(String message, Object... args) {
        Timber.e(message, args);
    }

    public static void i(String message, Object... args) {
        Timber.i(message, args);
    }

    public static Timber.Tree q(String tag) {
        return Timber.tag(tag);
    }
}
