/*
 * Drops repeated calls of annotated click handlers. Each call builds a tag from the class, the
 * method and the argument values. A call whose tag equals the last accepted one, within the
 * annotation's interval in milliseconds, returns null without running. One shared instance holds
 * the last accepted tag and time, so a call with a different tag always runs and becomes the new
 * reference.
 */
package com.bravinex.phone.elronor.aop;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;

import app.aop.SingleClick;
import timber.log.Timber;

/**
 * 防重复点击切面：同一方法和参数（即同一个标记）在注解给定的间隔内只执行第一次
 */
public class SingleClickAspect {

    private static final SingleClickAspect INSTANCE = new SingleClickAspect();

    /** 最近一次执行的时间 */
    private long mLastTime;
    /** 最近一次执行的标记 */
    private String mLastTag;

    public static SingleClickAspect aspectOf() {
        return INSTANCE;
    }

    /**
     * The tag is "Class.method(arg1, arg2)", so taps on different views never block each other.
     * A dropped click does not move the stored time: the interval counts from the last accepted one.
     */
    public Object aroundJoinPoint(ProceedingJoinPoint joinPoint, SingleClick singleClick) throws Throwable {
        Signature signature = joinPoint.getSignature();
        StringBuilder builder = new StringBuilder(signature.getDeclaringType().getName() + "." + signature.getName());
        builder.append("(");
        Object[] args = joinPoint.getArgs();
        for (int i = 0; i < args.length; i++) {
            if (i > 0) {
                builder.append(", ");
            }
            // Arguments are added through their string form, so two arguments with equal strings
            // produce the same tag.
            builder.append(args[i]);
        }
        String tag = builder.append(")").toString();
        long now = System.currentTimeMillis();
        // Both conditions must hold. For example, with value 1000, a second tap on the same view
        // 300 ms after the first is dropped, while a tap at 1200 ms runs and restarts the clock.
        if (now - mLastTime < singleClick.value() && tag.equals(mLastTag)) {
            Timber.tag("SingleClick");
            Timber.i("%s 毫秒内发生快速点击：%s", singleClick.value(), tag);
            return null;
        }
        // The time and tag are stored before proceed, so a handler that throws still counts as
        // accepted.
        mLastTime = now;
        mLastTag = tag;
        return joinPoint.proceed();
    }

    // Field accessors the woven callers use in place of the fields.

    public static long ajc$inlineAccessFieldGet$com_bravinex_phone_elronor_aop_SingleClickAspect$com_bravinex_phone_elronor_aop_SingleClickAspect$mLastTime(SingleClickAspect aspect) {
        return aspect.mLastTime;
    }

    /**
     * Setting the time through here decides when the next call with the last tag is let through,
     * without any tag check.
     */
    public static void ajc$inlineAccessFieldSet$com_bravinex_phone_elronor_aop_SingleClickAspect$com_bravinex_phone_elronor_aop_SingleClickAspect$mLastTime(SingleClickAspect aspect, long time) {
        aspect.mLastTime = time;
    }

    public static String ajc$inlineAccessFieldGet$com_bravinex_phone_elronor_aop_SingleClickAspect$com_bravinex_phone_elronor_aop_SingleClickAspect$mLastTag(SingleClickAspect aspect) {
        return aspect.mLastTag;
    }

    public static void ajc$inlineAccessFieldSet$com_bravinex_phone_elronor_aop_SingleClickAspect$com_bravinex_phone_elronor_aop_SingleClickAspect$mLastTag(SingleClickAspect aspect, String tag) {
        aspect.mLastTag = tag;
    }
}
