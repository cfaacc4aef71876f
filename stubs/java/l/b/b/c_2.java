// Stand-in for org.aspectj.lang.JoinPoint (mangled l.b.b.c_2); b_2 is JoinPoint.StaticPart.
package l.b.b;

import org.aspectj.lang.JoinPoint;

public interface c_2 extends JoinPoint {

    interface b_2 extends JoinPoint.StaticPart {
    }
}
