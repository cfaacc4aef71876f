// Stand-in for org.aspectj.runtime.internal.AroundClosure (mangled l.b.c.b.a_2): field a is the
// closure's state, g(args) its run method.
package l.b.c.b;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

import l.b.b.f_2;

public abstract class a_2 extends AroundClosure {

    protected Object[] a;

    public a_2(Object[] state) {
        super(state);
        a = state;
    }

    public abstract Object g(Object[] args) throws Throwable;

    @Override
    public Object run(Object[] args) throws Throwable {
        return g(args);
    }

    // linkClosureAndJoinPoint. A join point made by the real Factory is first wrapped, so the
    // closure's casts to the mangled types hold.
    public f_2 e(int flags) {
        int last = a.length - 1;
        if (!(a[last] instanceof f_2)) {
            a[last] = l.b.c.c.e_2.wrap((ProceedingJoinPoint) a[last]);
        }
        return (f_2) linkClosureAndJoinPoint(flags);
    }
}
