// Stand-in for the OCR SDK's camera preview view (CameraPreview) together with the camera it
// drives. The camera is a device: its picture is the file named by the system property
// device.camera.picture (set by the device stand-in). The view shows it turned to portrait and
// delivers it as landscape NV21 preview frames every 100 ms on the main thread; no picture, an
// unreadable one or no CAMERA permission means no camera.
package ocr.sdk.camera;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;

public class CameraPreview extends View {

    public interface FrameCallback {
        void onFrame(byte[] frame);
    }

    public interface PreviewSizeCallback {
        /** The frame size {width, height}, or null when the camera cannot be opened. */
        void onPreviewSize(int[] size);
    }

    private static final long FRAME_INTERVAL = 100;
    /** Largest preview side a camera offers. */
    private static final int MAX_SIDE = 1920;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private FrameCallback frameCallback;
    private PreviewSizeCallback sizeCallback;
    private Camera camera;
    private Bitmap picture;
    private byte[] frame;
    private boolean previewing;

    private final Runnable frameTask = new Runnable() {
        @Override
        public void run() {
            if (!previewing) return;
            if (frameCallback != null) frameCallback.onFrame(frame.clone());
            handler.postDelayed(this, FRAME_INTERVAL);
        }
    };

    /** width and height are the display's; tag is the screen's own mark. */
    public CameraPreview(Context context, int width, int height, int tag) {
        super(context);
    }

    public void setFrameCallback(FrameCallback callback) {
        frameCallback = callback;
    }

    public void setPreviewSizeCallback(PreviewSizeCallback callback) {
        sizeCallback = callback;
    }

    /** 3 torch on, 2 off: the picture's light does not change; false without a camera or for other modes. */
    public boolean setFlashMode(int mode) {
        return camera != null && (mode == 2 || mode == 3);
    }

    public boolean turnFlash(int mode) {
        return setFlashMode(mode);
    }

    /** The picture is always in focus: true while previewing. */
    public boolean autoFocus() {
        return previewing;
    }

    /** Stops the preview and hands the current picture over as JPEG, as Camera.takePicture does. */
    public void takePicture(final Camera.PictureCallback callback) {
        if (!previewing) return;
        previewing = false;
        handler.removeCallbacks(frameTask);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
        final byte[] jpeg = out.toByteArray();
        handler.post(() -> callback.onPictureTaken(jpeg, camera));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.post(this::startPreview);
    }

    @Override
    protected void onDetachedFromWindow() {
        previewing = false;
        handler.removeCallbacks(frameTask);
        if (camera != null) {
            camera.release();
            camera = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (picture == null) return;
        // Landscape frame point (x, y) lands on view point (width - y * sy, x * sx).
        Matrix matrix = new Matrix();
        matrix.setScale((float) getHeight() / picture.getWidth(), (float) getWidth() / picture.getHeight());
        matrix.postRotate(90);
        matrix.postTranslate(getWidth(), 0);
        canvas.drawBitmap(picture, matrix, null);
    }

    private void startPreview() {
        if (camera == null && !openCamera()) {
            if (sizeCallback != null) sizeCallback.onPreviewSize(null);
            return;
        }
        previewing = true;
        if (sizeCallback != null) sizeCallback.onPreviewSize(new int[]{picture.getWidth(), picture.getHeight()});
        invalidate();
        handler.removeCallbacks(frameTask);
        handler.postDelayed(frameTask, FRAME_INTERVAL);
    }

    private boolean openCamera() {
        if (getContext().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) return false;
        String path = System.getProperty("device.camera.picture");
        Bitmap source = path == null ? null : decode(path);
        if (source == null) return false;
        // The sensor is landscape: a portrait picture comes in turned a quarter to the left.
        Matrix matrix = new Matrix();
        if (source.getHeight() > source.getWidth()) matrix.postRotate(-90);
        float scale = Math.min(1f, (float) MAX_SIDE / Math.max(source.getWidth(), source.getHeight()));
        matrix.postScale(scale, scale);
        Bitmap turned = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        // NV21 needs even sides.
        picture = Bitmap.createBitmap(turned, 0, 0, turned.getWidth() & ~1, turned.getHeight() & ~1);
        frame = toNv21(picture);
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            return false;
        }
        return camera != null;
    }

    private static byte[] toNv21(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] argb = new int[w * h];
        bitmap.getPixels(argb, 0, w, 0, 0, w, h);
        byte[] nv21 = new byte[w * h * 3 / 2];
        for (int j = 0; j < h; j++) {
            for (int i = 0; i < w; i++) {
                int c = argb[j * w + i];
                int r = c >> 16 & 0xff, g = c >> 8 & 0xff, b = c & 0xff;
                nv21[j * w + i] = (byte) ((77 * r + 150 * g + 29 * b) >> 8);
                if ((i & 1) == 0 && (j & 1) == 0) {
                    int uv = w * h + (j >> 1) * w + i;
                    nv21[uv] = (byte) (((128 * r - 107 * g - 21 * b) >> 8) + 128);
                    nv21[uv + 1] = (byte) (((-43 * r - 85 * g + 128 * b) >> 8) + 128);
                }
            }
        }
        return nv21;
    }

    private static Bitmap decode(String path) {
        try (FileInputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
