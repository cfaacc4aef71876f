package com.bravinex.phone.elronor.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.bravinex.phone.elronor.R;
import com.bravinex.phone.elronor.aop.LogAspect;
import com.bravinex.phone.elronor.aop.PermissionsAspect;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import app.annotation.PermissionCheck;
import app.aop.LogTrace;
import app.elronor.action.ImageCropOpenAction;
import app.elronor.action.ImageCropOpenAltAction;
import app.elronor.action.ImageCropListenerHelper;
import app.elronor.core.base.ActivityHost;
import app.ui.base.BaseActivity;

/**
 *    desc   : 裁剪图片：按给定宽高比取图片正中最大的区域，确定后保存为 JPEG
 */
public final class ImageCropActivity extends BaseActivity {

    private static final String INTENT_KEY_FILE = "file";
    private static final String INTENT_KEY_RATIO_X = "cropRatioX";
    private static final String INTENT_KEY_RATIO_Y = "cropRatioY";
    private static final String INTENT_KEY_FILE_NAME = "fileName";
    private static final String INTENT_KEY_ERROR = "error";
    private static final int RESULT_ERROR = -2;
    /** 读入图片的最大边长 */
    private static final int MAX_SIDE = 1600;

    public interface CropResultListener {

        void onSucceed(Uri fileUri, String fileName);

        void onError(String details);

        default void onCancel() {
            ImageCropListenerHelper.bindListener(this);
        }
    }

    private ImageView imageView;
    private Bitmap cropped;

    @PermissionCheck({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    @LogTrace
    public static void start(ActivityHost host, File file, int cropRatioX, int cropRatioY, CropResultListener listener) {
        try {
            JoinPoint joinPoint = Factory.makeJP(START_JOIN_POINT, null, null, new Object[]{host, file,
                    Conversions.intObject(cropRatioX), Conversions.intObject(cropRatioY), listener});
            LogAspect.aspectOf().aroundJoinPoint(new ImageCropOpenAltAction(new Object[]{host, file,
                    Conversions.intObject(cropRatioX), Conversions.intObject(cropRatioY), listener, joinPoint})
                    .linkClosureAndJoinPoint(65536), startAnnotation(LogTrace.class));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static final void startCropChecked(ActivityHost host, File file, int cropRatioX, int cropRatioY,
                                              CropResultListener listener, JoinPoint joinPoint) {
        try {
            PermissionsAspect.aspectOf().aroundJoinPoint(new ImageCropOpenAction(new Object[]{host, file,
                    Conversions.intObject(cropRatioX), Conversions.intObject(cropRatioY), listener, joinPoint})
                    .linkClosureAndJoinPoint(65536), startAnnotation(PermissionCheck.class));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static final void startCrop(ActivityHost host, File file, int cropRatioX, int cropRatioY,
                                       CropResultListener listener, JoinPoint joinPoint) {
        Intent intent = new Intent(host, ImageCropActivity.class);
        intent.putExtra(INTENT_KEY_FILE, file);
        intent.putExtra(INTENT_KEY_RATIO_X, cropRatioX);
        intent.putExtra(INTENT_KEY_RATIO_Y, cropRatioY);
        host.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null) {
                return;
            }
            if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                listener.onSucceed(data.getData(), data.getStringExtra(INTENT_KEY_FILE_NAME));
            } else if (resultCode == RESULT_ERROR) {
                String error = data == null ? null : data.getStringExtra(INTENT_KEY_ERROR);
                listener.onError(error != null ? error : host.getString(R.string.common_unknown_error));
            } else {
                listener.onCancel();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.image_crop_activity;
    }

    @Override
    public void initView() {
        setTitle(R.string.image_crop_title);
        imageView = findViewById(R.id.iv_image_crop_image);
        setOnClickListener(R.id.btn_image_crop_cancel, R.id.btn_image_crop_confirm);
    }

    @Override
    public void initData() {
        File file = (File) getSerializable(INTENT_KEY_FILE);
        Bitmap picture = file == null ? null : decode(file.getPath());
        if (picture == null) {
            finishWithError(getString(R.string.image_crop_error));
            return;
        }
        int ratioX = getInt(INTENT_KEY_RATIO_X, 0);
        int ratioY = getInt(INTENT_KEY_RATIO_Y, 0);
        int width = picture.getWidth();
        int height = picture.getHeight();
        // 没有宽高比时保留整张图片
        if (ratioX > 0 && ratioY > 0) {
            if ((long) width * ratioY > (long) height * ratioX) {
                width = Math.max(1, height * ratioX / ratioY);
            } else {
                height = Math.max(1, width * ratioY / ratioX);
            }
        }
        cropped = Bitmap.createBitmap(picture, (picture.getWidth() - width) / 2,
                (picture.getHeight() - height) / 2, width, height);
        imageView.setImageBitmap(cropped);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_image_crop_cancel) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (view.getId() == R.id.btn_image_crop_confirm) {
            save();
        }
    }

    private void save() {
        File dir = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), "crop");
        File file = new File(dir, "CROP_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
                .format(new Date()) + ".jpg");
        try {
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("mkdirs " + dir);
            }
            try (OutputStream out = new FileOutputStream(file)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        } catch (IOException e) {
            finishWithError(e.getMessage());
            return;
        }
        setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)).putExtra(INTENT_KEY_FILE_NAME, file.getName()));
        finish();
    }

    private void finishWithError(String error) {
        setResult(RESULT_ERROR, new Intent().putExtra(INTENT_KEY_ERROR, error));
        finish();
    }

    /** 按 2 的幂缩小到最大边长以内；读不出时为 null */
    private static Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    private static <A extends Annotation> A startAnnotation(Class<A> type) throws NoSuchMethodException {
        return ImageCropActivity.class.getDeclaredMethod("start", ActivityHost.class, File.class, int.class,
                int.class, CropResultListener.class).getAnnotation(type);
    }

    private static final JoinPoint.StaticPart START_JOIN_POINT;

    static {
        Factory factory = new Factory("ImageCropActivity.java", ImageCropActivity.class);
        START_JOIN_POINT = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("9", "start",
                "com.bravinex.phone.elronor.ui.activity.ImageCropActivity",
                "app.elronor.core.base.ActivityHost:java.io.File:int:int:com.bravinex.phone.elronor.ui.activity.ImageCropActivity$CropResultListener",
                "host:file:cropRatioX:cropRatioY:listener", "", "void"), 62);
    }

    // 不经声明地重新抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
