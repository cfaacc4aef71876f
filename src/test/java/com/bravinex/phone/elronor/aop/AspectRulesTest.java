/*
 * Checks the SingleClick, CheckNet and PermissionCheck aspects by calling each aspect's around
 * advice directly with a ProceedingJoinPoint built by hand through the AspectJ Factory. Target's
 * methods carry the annotations and count their runs; TargetClosure's run reaches the target, so
 * target.runs shows whether the advice proceeded. clickPoint builds a join point carrying the view
 * argument that SingleClick tells clicks apart by. point builds one with no arguments, whose this
 * and target can be an activity, so the permission test sees its request on that activity.
 */
package com.bravinex.phone.elronor.aop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;

import androidx.fragment.app.FragmentActivity;

import com.bravinex.phone.elronor.R;
import com.hjq.toast.ToastUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.annotation.PermissionCheck;
import app.aop.CheckNet;
import app.aop.SingleClick;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

/** The aspects' rules, each through its around method with a closure that runs the target. */
@RunWith(RobolectricTestRunner.class)
public class AspectRulesTest {

    /** The advised methods: each counts its runs. */
    public static class Target {

        /**
         * Incremented once per proceed, whether through onClick or directly by the closure.
         */
        int runs;

        @SingleClick
        public void onClick(String view) {
            runs++;
        }

        @CheckNet
        public void reload() {
            runs++;
        }

        @PermissionCheck(Manifest.permission.CAMERA)
        public void openCamera() {
            runs++;
        }
    }

    /** A closure as the woven code makes them: the state holds the target, the args and the join point. */
    static final class TargetClosure extends AroundClosure {

        TargetClosure(Object[] state) {
            super(state);
        }

        @Override
        public Object run(Object[] args) {
            // state[0] always holds the Target; its other entries decide how the run is counted.
            Target target = (Target) state[0];
            // Three entries mean a click closure (target, view, join point): the run goes through
            // onClick with the view. Two entries (target, join point) count the run directly
            // without calling reload or openCamera.
            if (state.length == 3) {
                target.onClick((String) state[1]);
            } else {
                target.runs++;
            }
            return null;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The source name and class given here go into every static part this factory makes.
     */
    private final Factory factory = new Factory("AspectRulesTest.java", AspectRulesTest.class);

    @Before
    public void setUp() {
        // The aspects report refusals with toasts, so ToastUtils needs the application before
        // ShadowToast can read them.
        ToastUtils.init(app);
    }

    private ProceedingJoinPoint clickPoint(Target target, String view) {
        // The static part describes execution of onClick(String view) returning void; the view
        // string becomes the join point's single argument.
        JoinPoint.StaticPart part = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", Target.class.getName(),
                "java.lang.String", "view", "", "void"), 45);
        JoinPoint joinPoint = Factory.makeJP(part, target, target, view);
        // Linking the closure makes proceed() on the returned join point call TargetClosure.run.
        return new TargetClosure(new Object[]{target, view, joinPoint}).linkClosureAndJoinPoint(69648);
    }

    private ProceedingJoinPoint point(Object self, Target target, String name) {
        JoinPoint.StaticPart part = factory.makeSJP("method-execution", factory.makeMethodSig("1", name, Target.class.getName(),
                "", "", "", "void"), 50);
        // self is both this and target of the join point, while the Target that counts runs is
        // kept only in the closure state.
        JoinPoint joinPoint = Factory.makeJP(part, self, self);
        return new TargetClosure(new Object[]{target, joinPoint}).linkClosureAndJoinPoint(69648);
    }

    @Test
    public void singleClickDropsARepeatedClickOnTheSameView() throws Throwable {
        Target target = new Target();
        SingleClick annotation = Target.class.getMethod("onClick", String.class).getAnnotation(SingleClick.class);
        SingleClickAspect aspect = SingleClickAspect.aspectOf();

        // Two clicks on "login" in quick succession: the second falls inside the annotation's
        // interval and is dropped, so runs stays 1.
        aspect.aroundJoinPoint(clickPoint(target, "login"), annotation);
        aspect.aroundJoinPoint(clickPoint(target, "login"), annotation);
        assertEquals(1, target.runs);

        // another view is another tag
        aspect.aroundJoinPoint(clickPoint(target, "register"), annotation);
        assertEquals(2, target.runs);

        // the same view again once the interval has passed
        SingleClickAspect.ajc$inlineAccessFieldSet$com_bravinex_phone_elronor_aop_SingleClickAspect$com_bravinex_phone_elronor_aop_SingleClickAspect$mLastTime(
                aspect, System.currentTimeMillis() - annotation.value());
        // The last click time has been moved back by exactly annotation.value(), so the repeat on
        // "register" is outside the interval and runs.
        aspect.aroundJoinPoint(clickPoint(target, "register"), annotation);
        assertEquals(3, target.runs);
    }

    @Test
    public void checkNetRefusesWithoutANetwork() throws Throwable {
        Target target = new Target();
        CheckNet annotation = Target.class.getMethod("reload").getAnnotation(CheckNet.class);
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Robolectric's connectivity manager starts with an active network, so the first reload
        // proceeds.
        CheckNetAspect.aspectOf().aroundJoinPoint(point(target, target, "reload"), annotation);
        assertEquals(1, target.runs);

        // With no active network the advice does not proceed and shows the network hint toast
        // instead.
        shadowOf(manager).setActiveNetworkInfo(null);
        CheckNetAspect.aspectOf().aroundJoinPoint(point(target, target, "reload"), annotation);
        assertEquals(1, target.runs);
        assertEquals(app.getString(R.string.common_network_hint), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void permissionCheckRunsOnlyOnceEveryPermissionIsGranted() throws Throwable {
        Target target = new Target();
        PermissionCheck annotation = Target.class.getMethod("openCamera").getAnnotation(PermissionCheck.class);
        // CAMERA is denied up front so the advice must ask for it instead of running at once.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);

        // refused: the method does not run and the user is told
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The advice requests the permission on the activity given as the join point's this;
        // nothing runs until the answer arrives.
        PermissionsAspect.aspectOf().aroundJoinPoint(point(activity, target, "openCamera"), annotation);
        answer(activity, PackageManager.PERMISSION_DENIED);
        assertEquals(0, target.runs);
        assertEquals(app.getString(R.string.common_permission_never), ShadowToast.getTextOfLatestToast());

        // asked again (one request per activity at a time) and granted: it runs
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PermissionsAspect.aspectOf().aroundJoinPoint(point(activity, target, "openCamera"), annotation);
        // The permission is granted before the answer is delivered, so the application's state
        // agrees with the granted result.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ShadowActivity.PermissionsRequest request = answer(activity, PackageManager.PERMISSION_GRANTED);
        assertEquals(1, target.runs);

        // already held: it runs at once, with nothing asked
        PermissionsAspect.aspectOf().aroundJoinPoint(point(activity, target, "openCamera"), annotation);
        // assertSame proves no new request was made: the last request is still the one answered
        // above.
        assertSame(request, shadowOf(activity).getLastRequestedPermission());
        assertEquals(2, target.runs);
    }

    /** The user's answer to the camera request the activity made. */
    private static ShadowActivity.PermissionsRequest answer(FragmentActivity activity, int result) {
        // The activity's last request must be for CAMERA first; its code is sent back unchanged so
        // the answer matches it.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
        // Idling the main looper runs whatever the result delivery posted before the caller checks
        // runs and toasts.
        ShadowLooper.idleMainLooper();
        return request;
    }
}
