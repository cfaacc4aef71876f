// Stand-in for org.aspectj.lang.ProceedingJoinPoint (mangled l.b.b.f_2).
package l.b.b;

import org.aspectj.lang.ProceedingJoinPoint;

public interface f_2 extends c_2, ProceedingJoinPoint {

    // getSignature
    default g_2 h() {
        return (g_2) getSignature();
    }

    // getArgs
    default Object[] c() {
        return getArgs();
    }
}
