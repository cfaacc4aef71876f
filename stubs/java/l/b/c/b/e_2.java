// Stand-in for org.aspectj.runtime.internal.Conversions (mangled l.b.c.b.e_2).
package l.b.c.b;

import org.aspectj.runtime.internal.Conversions;

public class e_2 {

    public static Object a(boolean value) {
        return Conversions.booleanObject(value);
    }

    public static boolean b(Object value) {
        return Conversions.booleanValue(value);
    }

    public static Object k(int value) {
        return Conversions.intObject(value);
    }

    public static int l(Object value) {
        return Conversions.intValue(value);
    }
}
