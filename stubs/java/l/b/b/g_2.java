// Stand-in for org.aspectj.lang.Signature (mangled l.b.b.g_2).
package l.b.b;

import org.aspectj.lang.Signature;

public interface g_2 extends Signature {

    // getDeclaringType
    default Class a() {
        return getDeclaringType();
    }
}
