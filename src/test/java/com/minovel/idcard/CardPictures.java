package com.minovel.idcard;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/** Pictures of ID cards made for a test run, and a clock that lets the camera and threads run. */
public final class CardPictures {

    public static final String ID_NUMBER = "110101199003071233";
    public static final String FRONT = "name=张三\nsex=男\nnation=汉\nbirth=1990年3月7日\naddress=北京市东城区某街1号\nnumber=" + ID_NUMBER;
    public static final String BACK = "authority=北京市公安局东城分局\nperiod=2015.01.01-2035.01.01";

    private CardPictures() {
    }

    /**
     * A landscape photo: a white card turned a few degrees on a dark background, its width scale
     * times 600 of 960, with the payload as a QR code (null for none); light 1 for a lit room.
     */
    public static File card(File dir, String name, String payload, float scale, float light) throws IOException {
        Bitmap photo = Bitmap.createBitmap(960, 600, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        int grey = (int) (48 * light), white = (int) (255 * light);
        canvas.drawColor(Color.rgb(grey, grey, grey));
        float w = 600 * scale, h = w * 54 / 85.6f;
        canvas.rotate(4, 480, 300);
        canvas.translate(480 - w / 2, 300 - h / 2);
        Paint paint = new Paint();
        paint.setColor(Color.rgb(white, white, white));
        canvas.drawRect(0, 0, w, h, paint);
        if (payload != null) {
            BitMatrix code;
            try {
                code = new QRCodeWriter().encode(payload, BarcodeFormat.QR_CODE, 0, 0,
                        Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
            } catch (WriterException e) {
                throw new IOException(e);
            }
            float cell = h * 0.8f / code.getWidth();
            paint.setColor(Color.BLACK);
            for (int y = 0; y < code.getHeight(); y++) {
                for (int x = 0; x < code.getWidth(); x++) {
                    if (code.get(x, y)) canvas.drawRect(h * 0.1f + x * cell, h * 0.1f + y * cell, h * 0.1f + (x + 1) * cell, h * 0.1f + (y + 1) * cell, paint);
                }
            }
        }
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Lets time pass in 100 ms steps (the camera's frame rate) until done, at most max ms of real time. */
    public static boolean runUntil(BooleanSupplier done, long max) throws InterruptedException {
        long end = System.currentTimeMillis() + max;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }
}
