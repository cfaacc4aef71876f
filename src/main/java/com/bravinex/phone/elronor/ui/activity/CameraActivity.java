package com.bravinex.phone.elronor.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.bravinex.phone.elronor.R;
import com.bravinex.phone.elronor.aop.LogAspect;
import com.bravinex.phone.elronor.aop.PermissionsAspect;
import com.hjq.permissions.XXPermissions;

import app.aop.LogTrace;
import app.annotation.PermissionCheck;
import app.ui.base.BaseActivity;
import app.util.DeviceInfo;
import app.elronor.core.base.ActivityHost;
import app.elronor.action.CameraOpenAction;
import app.elronor.action.CameraOpenFileAction;
import app.elronor.action.CameraListenerHelper;

import java.io.File;
import java.lang.annotation.Annotation;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * Headless activity with layout id 0. It only forwards to the system camera and passes the result
 * code back to the caller.
 */
public final class CameraActivity extends BaseActivity {
    public static final String EXTRA_FILE = "file";
    public static final String EXTRA_VIDEO = "video";
    public static final String EXTRA_ERROR = "error";

    public interface OnCameraListener {
        void onSuccess(File file);

        default void onCancel() {
            CameraListenerHelper.bindListener(this);
        }

        void onError(String error);
    }

    public static void startImage(final ActivityHost host, final OnCameraListener listener) {
        start(host, false, listener);
    }

    @PermissionCheck({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
    @LogTrace
    public static void start(final ActivityHost host, final boolean video, final OnCameraListener listener) {
        try {
            JoinPoint joinPoint = Factory.makeJP(START_JOIN_POINT, null, null,
                    new Object[]{host, Conversions.booleanObject(video), listener});
            Annotation annotation = START_LOG_ANNOTATION;
            if (annotation == null) {
                annotation = CameraActivity.class.getDeclaredMethod("start", ActivityHost.class,
                        boolean.class, OnCameraListener.class).getAnnotation(LogTrace.class);
                START_LOG_ANNOTATION = annotation;
            }
            LogAspect.aspectOf().aroundJoinPoint(new CameraOpenFileAction(new Object[]{host,
                    Conversions.booleanObject(video), listener, joinPoint}).linkClosureAndJoinPoint(65536), (LogTrace) annotation);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static final void startWithPermissionCheck(final ActivityHost host, final boolean video,
                                                      final OnCameraListener listener, JoinPoint joinPoint) {
        try {
            Annotation annotation = START_PERMISSION_ANNOTATION;
            if (annotation == null) {
                annotation = CameraActivity.class.getDeclaredMethod("start", ActivityHost.class,
                        boolean.class, OnCameraListener.class).getAnnotation(PermissionCheck.class);
                START_PERMISSION_ANNOTATION = annotation;
            }
            PermissionsAspect.aspectOf().aroundJoinPoint(new CameraOpenAction(new Object[]{host,
                    Conversions.booleanObject(video), listener, joinPoint}).linkClosureAndJoinPoint(65536), (PermissionCheck) annotation);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Prefers DCIM/Camera, creating it if needed, and falls back to the external storage root if
     * mkdirs fails. Names follow IMG_yyyyMMdd_HHmmss.jpg or VID_…mp4, so two captures in the same
     * second get the same name.
     */
    private static File createOutputFile(final boolean video) {
        final File cameraDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");

        final File imageDir;
        if (!cameraDir.exists() || !cameraDir.isDirectory()) {
            if (cameraDir.mkdirs()) {
                imageDir = cameraDir;
            } else {
                imageDir = Environment.getExternalStorageDirectory();
            }
        } else {
            imageDir = cameraDir;
        }

        return new File(imageDir, (video ? "VID" : "IMG") + "_" +
                new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) +
                (video ? ".mp4" : ".jpg"));
    }

    public static final void launchCaptureActivity(final ActivityHost host, final boolean video, final OnCameraListener listener, JoinPoint joinPoint) {
        final File file = createOutputFile(video);
        final Intent intent = new Intent(host, CameraActivity.class);
        intent.putExtra(EXTRA_FILE, file);
        intent.putExtra(EXTRA_VIDEO, video);
        // With a null listener the result is dropped.
        host.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null) {
                return;
            }
            switch (resultCode) {
                // -2: the capture failed, the data may carry an error message
                case -2:
                    final String error;
                    if (data != null && (error = data.getStringExtra(EXTRA_ERROR)) != null) {
                        listener.onError(error);
                    } else {
                        listener.onError(host.getString(R.string.common_unknown_error));
                    }
                    break;
                case Activity.RESULT_OK:
                    // RESULT_OK alone is not enough; success also requires the output file to
                    // exist, otherwise it is reported as a cancel.
                    if (file.isFile()) {
                        listener.onSuccess(file);
                    } else {
                        listener.onCancel();
                    }
                    break;
                default:
                    listener.onCancel();
                    break;
            }
        });
    }

    /**
     * The file is added to the media scanner only on success. The result code is forwarded
     * unchanged but without data.
     */
    private void handleCaptureResult(final File file, final int resultCode, final Intent data) {
        if (resultCode == RESULT_OK) {
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getPath()},
                    null, null);
        }

        setResult(resultCode);
        finish();
    }

    @Override
    public void initData() {
        final Intent intent = new Intent();
        if (getBoolean(EXTRA_VIDEO)) {
            intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
        } else {
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        }
        // Returns -2 with a message when no app can handle the capture intent or when the
        // XXPermissions.isGranted check on the storage and camera permissions fails.
        if (intent.resolveActivity(getPackageManager()) == null ||
                !XXPermissions.isGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
            setResult(-2, new Intent().putExtra(EXTRA_ERROR, getString(R.string.camera_launch_fail)));
            finish();
            return;
        }

        final File file = (File) getSerializable(EXTRA_FILE);
        if (file == null) {
            setResult(-2, new Intent().putExtra(EXTRA_ERROR, getString(R.string.camera_image_error)));
            finish();
            return;
        }

        final Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, DeviceInfo.getPackageName() + ".provider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        // The camera app needs read and write grants on the URI to write the output file.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, (resultCode, data) -> handleCaptureResult(file, resultCode, data));
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView() {
    }

    private static JoinPoint.StaticPart START_JOIN_POINT;
    private static Annotation START_LOG_ANNOTATION;
    private static Annotation START_PERMISSION_ANNOTATION;

    static {
        Factory factory = new Factory("CameraActivity.java", CameraActivity.class);
        START_JOIN_POINT = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("9", "start",
                "com.bravinex.phone.elronor.ui.activity.CameraActivity",
                "app.elronor.core.base.ActivityHost:boolean:com.bravinex.phone.elronor.ui.activity.CameraActivity$OnCameraListener",
                "host:video:listener", "", "void"), 51);
    }

    // 不经声明地重新抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
