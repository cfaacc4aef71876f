/*
 * Logs each traced call twice at debug level, tagged with the declaring class's simple name. On
 * entry it logs the method name, parameter names and argument values, plus the thread name when
 * off the main thread. On exit it logs the elapsed milliseconds and, for non-void methods, the
 * returned value. The call itself runs unchanged between the two lines.
 */
package com.bravinex.phone.elronor.aop;

import android.os.Looper;
import android.util.Log;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.CodeSignature;
import org.aspectj.lang.reflect.MethodSignature;

import java.util.concurrent.TimeUnit;

import app.aop.LogTrace;

/**
 * 调用日志切面：打印方法名、参数、返回值和耗时
 */
public class LogAspect {

    private static final LogAspect INSTANCE = new LogAspect();

    public static LogAspect aspectOf() {
        return INSTANCE;
    }

    public Object aroundJoinPoint(ProceedingJoinPoint joinPoint, LogTrace logTrace) throws Throwable {
        Signature signature = joinPoint.getSignature();
        String tag = signature.getDeclaringType().getSimpleName();
        StringBuilder builder = new StringBuilder("\u21E2 ").append(signature.getName()).append('(');
        Object[] args = joinPoint.getArgs();
        // Parameter names come only from code signatures. Without them, arguments appear as bare
        // values, and so do any arguments beyond the known names.
        String[] names = signature instanceof CodeSignature ? ((CodeSignature) signature).getParameterNames() : null;
        for (int i = 0; i < args.length; i++) {
            if (i > 0) {
                builder.append(", ");
            }
            if (names != null && i < names.length) {
                builder.append(names[i]).append('=');
            }
            builder.append(args[i]);
        }
        builder.append(')');
        // Main-thread calls leave out the thread name. A thread with no looper gets null from
        // myLooper, so it also counts as off the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            builder.append(" [Thread:\"").append(Thread.currentThread().getName()).append("\"]");
        }
        Log.d(tag, builder.toString());

        // nanoTime measures elapsed time regardless of wall-clock changes. If proceed throws, the
        // exit line is never logged.
        long start = System.nanoTime();
        Object result = joinPoint.proceed();
        long millis = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);

        StringBuilder exit = new StringBuilder("\u21E0 ").append(signature.getName())
                .append(" [").append(millis).append("ms]");
        // Signatures that are not methods, such as constructors, never show a result.
        if (signature instanceof MethodSignature && ((MethodSignature) signature).getReturnType() != void.class) {
            exit.append(" = ").append(result);
        }
        Log.d(tag, exit.toString());
        return result;
    }
}
