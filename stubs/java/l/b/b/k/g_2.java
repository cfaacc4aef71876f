// Stand-in for org.aspectj.lang.reflect.MethodSignature (mangled l.b.b.k.g_2).
package l.b.b.k;

import org.aspectj.lang.reflect.MethodSignature;

public interface g_2 extends l.b.b.g_2, MethodSignature {
}
