/*
 * Sets up the phone around the media screens. It grants the camera and storage permissions,
 * registers Gallery as the media store, optionally installs a camera app, and returns a bare Host
 * activity that starts those screens for a result. Tests then call open to build the screen the
 * Host started, drive that screen, and call close to hand its result back so the Host's callback
 * runs. The qr and solid helpers write PNG files under target/media-test for the tests to use.
 */
package com.bravinex.phone.elronor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.elronor.core.base.ActivityHost;
import host.Device;
import host.Gallery;

/** The phone's side for the media screens' tests: camera app, media store, pictures, results. */
final class Media {

    /** A caller of the media screens */
    public static class Host extends ActivityHost {
        /**
         * Layout 0 and empty hooks: the host serves only as a caller that receives results.
         */
        @Override public int getLayoutId() { return 0; }
        @Override public void initView() { }
        @Override public void initData() { }
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Permissions granted and the media store installed; the camera app only when asked */
    static Host phone(boolean camera) {
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registering Gallery under MediaStore.AUTHORITY makes the screens' media-store queries
        // reach it.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        // FileProvider keeps its roots in a static map, which outlives each test's storage
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        if (camera) {
            Device.Session.installCamera(app());
        }
        // setup() takes the Host through create, start and resume, so it can start activities for
        // a result right away.
        return Robolectric.buildActivity(Host.class).setup().get();
    }

    /** Starts the screen the caller started for a result, the way the phone does */
    static <T extends Activity> T open(Activity caller, Class<T> type) {
        // Takes the next queued start-for-result from the caller; the assert fails if the caller
        // started a different screen.
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The screen is built with the caller's own intent, so it sees the extras the caller put
        // there.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands the finished screen's result back to its caller */
    static void close(Activity caller, Activity finished) {
        // Only a finished screen has a result to return. The caller then gets the request intent,
        // the result code and the data, just as it would from the phone.
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    /** Lets time pass on the main thread until the condition holds (10 s at most) */
    static void until(BooleanSupplier condition) throws InterruptedException {
        // Each round advances main-looper time by 100 ms and sleeps 50 ms of wall time, so 200
        // rounds give 20 s of looper time. The loop stops as soon as the condition holds, and the
        // final assert fails the test if it never did.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    static File qr(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                // Each set module becomes an opaque black pixel and each clear one an opaque white
                // pixel.
                bitmap.setPixel(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        // The name comes from the text's hash, so the same text always writes to the same file.
        return png("qr-" + Math.abs(text.hashCode()), bitmap);
    }

    static File solid(int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // The name records the size and the colour: solid(300, 200, 0xFF3366CC) writes
        // solid-300x200-ff3366cc.png, and repeated calls overwrite that file.
        return png("solid-" + width + "x" + height + "-" + Integer.toHexString(color), bitmap);
    }

    private static File png(String name, Bitmap bitmap) throws Exception {
        // The path is relative to the working directory and is made absolute so it can be passed
        // on as a full path.
        File file = new File("target/media-test/" + name + ".png").getAbsoluteFile();
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect and the pixels read back
            // unchanged.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * The class holds only static helpers and is never instantiated.
     */
    private Media() {
    }
}
