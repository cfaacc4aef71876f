// Stand-in for BGAQRCode's QRCodeView (not on Maven Central). The camera is a device: a frame is
// the picture that the run names in the system property device.camera.picture, read afresh for
// each look. While spotting, each frame is decoded (by the subclass) until a code is found, and
// its ambient brightness is the picture's mean luminance. Delegate calls come on the main thread.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class QRCodeView extends FrameLayout {

    public interface Delegate {
        /** null when a picture held no code */
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    private static final String CAMERA_PICTURE = "device.camera.picture";
    private static final long FRAME_INTERVAL_MS = 500;
    private static final int DARK_LUMINANCE = 60;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "qrcode-decode");
        thread.setDaemon(true);
        return thread;
    });
    private final ImageView preview;
    private final ScanBoxView scanBox;
    private Delegate delegate;
    private boolean cameraOpen;
    private boolean spotting;
    private boolean flashlight;
    private Boolean dark;
    private final Runnable nextFrame = this::analyzeFrame;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        preview = new ImageView(context);
        preview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scanBox = new ScanBoxView(context);
        scanBox.setVisibility(GONE);
        addView(scanBox, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Decodes a code in the picture; null when there is none. Runs off the main thread. */
    protected abstract String decode(Bitmap picture);

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return scanBox;
    }

    public void startCamera() {
        if (cameraOpen) return;
        Bitmap frame = readFrame();
        if (frame == null) {
            if (delegate != null) delegate.onScanQRCodeOpenCameraError();
            return;
        }
        cameraOpen = true;
        preview.setImageBitmap(frame);
    }

    public void startSpotAndShowRect() {
        scanBox.setVisibility(VISIBLE);
        startSpot();
    }

    public void startSpot() {
        startCamera();
        if (!cameraOpen || spotting) return;
        spotting = true;
        handler.post(nextFrame);
    }

    /** Also stops spotting and hides the scan box */
    public void stopCamera() {
        spotting = false;
        cameraOpen = false;
        flashlight = false;
        dark = null;
        handler.removeCallbacks(nextFrame);
        scanBox.setVisibility(GONE);
        preview.setImageDrawable(null);
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
        worker.shutdownNow();
    }

    /** A lit scene is never dark */
    public void openFlashlight() {
        // Here this only sets a flag, which decides whether a dark frame is reported as dark; the
        // library's openFlashlight switches on the camera's torch.
        if (cameraOpen) flashlight = true;
    }

    public void closeFlashlight() {
        flashlight = false;
    }

    /** Decodes a picture file; the result (null if none) goes to onScanQRCodeSuccess */
    public void decodeQRCode(String path) {
        worker.execute(() -> {
            Bitmap picture = loadPicture(path);
            String result = picture == null ? null : decode(picture);
            handler.post(() -> {
                if (delegate != null) delegate.onScanQRCodeSuccess(result);
            });
        });
    }

    private void analyzeFrame() {
        if (!spotting) return;
        worker.execute(() -> {
            Bitmap frame = readFrame();
            String result = frame == null ? null : decode(frame);
            boolean isDark = frame != null && meanLuminance(frame) < DARK_LUMINANCE;
            handler.post(() -> {
                if (!spotting) return;
                if (frame != null) preview.setImageBitmap(frame);
                boolean shownDark = isDark && !flashlight;
                if (frame != null && (dark == null || dark != shownDark)) {
                    dark = shownDark;
                    if (delegate != null) delegate.onCameraAmbientBrightnessChanged(shownDark);
                }
                if (result != null) {
                    spotting = false;
                    if (delegate != null) delegate.onScanQRCodeSuccess(result);
                } else {
                    handler.postDelayed(nextFrame, FRAME_INTERVAL_MS);
                }
            });
        });
    }

    private static Bitmap readFrame() {
        String path = System.getProperty(CAMERA_PICTURE);
        return path == null || path.isEmpty() ? null : loadPicture(path);
    }

    /** Loads a picture scaled down to at most 1600 pixels a side; null if unreadable. */
    private static Bitmap loadPicture(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) return null;
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > 1600) sample *= 2;
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return decode(path, options);
    }

    private static Bitmap decode(String path, BitmapFactory.Options options) {
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }

    private static int meanLuminance(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int step = Math.max(1, Math.max(width, height) / 100);
        long sum = 0;
        int count = 0;
        for (int y = 0; y < height; y += step) {
            for (int x = 0; x < width; x += step) {
                int color = bitmap.getPixel(x, y);
                sum += (((color >> 16) & 0xff) * 299 + ((color >> 8) & 0xff) * 587 + (color & 0xff) * 114) / 1000;
                count++;
            }
        }
        return count == 0 ? 0 : (int) (sum / count);
    }
}
