// Stand-in for org.aspectj.runtime.reflect.Factory (mangled l.b.c.c.e_2): S = makeMethodSig,
// V = makeSJP, E/F/G/H = makeJP with no, one, two or an array of arguments. The real factory
// builds everything; its results are handed out under the mangled interfaces.
package l.b.c.c;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.lang.reflect.SourceLocation;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

import java.lang.reflect.Method;

import l.b.b.c_2;
import l.b.b.f_2;
import l.b.b.g_2;

public final class e_2 {

    private final Factory factory;
    private final Class<?> lexicalClass;

    public e_2(String fileName, Class<?> lexicalClass) {
        factory = new Factory(fileName, lexicalClass);
        this.lexicalClass = lexicalClass;
    }

    // The woven code may name its class under an older name; the class being woven is meant.
    public l.b.b.k.g_2 S(String modifiers, String name, String declaringType, String paramTypes,
            String paramNames, String exceptionTypes, String returnType) {
        Class<?> declaring;
        try {
            declaring = Class.forName(declaringType, false, lexicalClass.getClassLoader());
        } catch (ClassNotFoundException e) {
            declaring = lexicalClass;
        }
        return new Sig(factory.makeMethodSig(modifiers, name, declaring, paramTypes, paramNames,
                exceptionTypes, returnType));
    }

    // The real static part keeps the real signature (its toString needs it) and hands out ours.
    public c_2.b_2 V(String kind, g_2 signature, int line) {
        Signature real = signature instanceof Sig ? ((Sig) signature).signature : signature;
        return new Part(factory.makeSJP(kind, real, line), signature);
    }

    public static c_2 E(c_2.b_2 part, Object self, Object target) {
        return wrap((ProceedingJoinPoint) Factory.makeJP(part, self, target));
    }

    public static c_2 F(c_2.b_2 part, Object self, Object target, Object arg) {
        return wrap((ProceedingJoinPoint) Factory.makeJP(part, self, target, arg));
    }

    public static c_2 G(c_2.b_2 part, Object self, Object target, Object arg0, Object arg1) {
        return wrap((ProceedingJoinPoint) Factory.makeJP(part, self, target, arg0, arg1));
    }

    public static c_2 H(c_2.b_2 part, Object self, Object target, Object[] args) {
        return wrap((ProceedingJoinPoint) Factory.makeJP(part, self, target, args));
    }

    public static f_2 wrap(ProceedingJoinPoint point) {
        return new Point(point);
    }

    private static final class Sig implements l.b.b.k.g_2 {

        private final MethodSignature signature;

        Sig(MethodSignature signature) {
            this.signature = signature;
        }

        @Override public String toString() { return signature.toString(); }
        @Override public String toShortString() { return signature.toShortString(); }
        @Override public String toLongString() { return signature.toLongString(); }
        @Override public String getName() { return signature.getName(); }
        @Override public int getModifiers() { return signature.getModifiers(); }
        @Override public Class getDeclaringType() { return signature.getDeclaringType(); }
        @Override public String getDeclaringTypeName() { return signature.getDeclaringTypeName(); }
        @Override public Class[] getParameterTypes() { return signature.getParameterTypes(); }
        @Override public String[] getParameterNames() { return signature.getParameterNames(); }
        @Override public Class[] getExceptionTypes() { return signature.getExceptionTypes(); }
        @Override public Class getReturnType() { return signature.getReturnType(); }
        @Override public Method getMethod() { return signature.getMethod(); }
    }

    private static final class Part implements c_2.b_2 {

        private final JoinPoint.StaticPart part;
        private final Signature signature;

        Part(JoinPoint.StaticPart part, Signature signature) {
            this.part = part;
            this.signature = signature;
        }

        @Override public Signature getSignature() { return signature; }
        @Override public SourceLocation getSourceLocation() { return part.getSourceLocation(); }
        @Override public String getKind() { return part.getKind(); }
        @Override public int getId() { return part.getId(); }
        @Override public String toString() { return part.toString(); }
        @Override public String toShortString() { return part.toShortString(); }
        @Override public String toLongString() { return part.toLongString(); }
    }

    private static final class Point implements f_2 {

        private final ProceedingJoinPoint point;

        Point(ProceedingJoinPoint point) {
            this.point = point;
        }

        @Override public String toString() { return point.toString(); }
        @Override public String toShortString() { return point.toShortString(); }
        @Override public String toLongString() { return point.toLongString(); }
        @Override public Object getThis() { return point.getThis(); }
        @Override public Object getTarget() { return point.getTarget(); }
        @Override public Object[] getArgs() { return point.getArgs(); }
        @Override public SourceLocation getSourceLocation() { return point.getSourceLocation(); }
        @Override public String getKind() { return point.getKind(); }

        // A real factory's method signature is handed out under the mangled type as well.
        @Override
        public Signature getSignature() {
            Signature signature = point.getSignature();
            if (signature instanceof MethodSignature && !(signature instanceof g_2)) {
                return new Sig((MethodSignature) signature);
            }
            return signature;
        }

        @Override public StaticPart getStaticPart() { return point.getStaticPart(); }
        @Override public void set$AroundClosure(AroundClosure arc) { point.set$AroundClosure(arc); }
        @Override public void stack$AroundClosure(AroundClosure arc) { point.stack$AroundClosure(arc); }
        @Override public Object proceed() throws Throwable { return point.proceed(); }
        @Override public Object proceed(Object[] args) throws Throwable { return point.proceed(args); }
    }
}
