// Stand-in for the ID-card OCR SDK's kernel facade com.minovel.SIDCard.SIDCardAPI (a licensed
// native kernel that cannot be had here). It reads the card from the picture it is given: the
// fields from a QR code printed on the card (zxing core), the corners from the card's bright
// region. The callers hand the kernel no key, so there is no licence to check: init needs only a
// context, and there is no licence end date to tell.
//
// QR payload: UTF-8 text, one key=value per line (other lines and keys are ignored), e.g.
//   name=张三
//   sex=男
//   nation=汉
//   birth=1990年1月1日
//   address=北京市东城区某街1号
//   number=110101199001011234
//   authority=北京市公安局东城分局
//   period=2015.01.01-2035.01.01
// Type 1 (portrait side) needs name to number (results 0-5), type 2 (emblem side) authority and
// period (results 6-7). Result codes: 0 success, else one of the ERR_ values below.
package com.minovel.SIDCard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

public class SIDCardAPI {

    public static final int ERR_NO_CONTEXT = -1;
    public static final int ERR_NOT_INIT = -2;
    public static final int ERR_NO_CODE = -3;
    public static final int ERR_FIELDS = -4;
    public static final int ERR_IMAGE = -5;
    public static final int ERR_SAVE = -6;
    public static final int ERR_PARAM = -7;

    private static final String[] KEYS = {"name", "sex", "nation", "birth", "address", "number", "authority", "period"};
    /** Crops are rectified to the card's 85.6 x 54 mm shape. */
    private static final int CARD_W = 856;
    private static final int CARD_H = 540;

    private static SIDCardAPI instance;

    private boolean ready;
    private int recogType = 1;
    private final String[] fields = new String[KEYS.length];
    private Bitmap card;
    private boolean portraitSide;

    public static synchronized SIDCardAPI getInstance() {
        if (instance == null) instance = new SIDCardAPI();
        return instance;
    }

    public static SIDCardAPI a() {
        return getInstance();
    }

    public synchronized int initKernel(Context context) {
        if (context == null) return ERR_NO_CONTEXT;
        ready = true;
        return 0;
    }

    public int activate(Context context) {
        return initKernel(context);
    }

    public int b(Context context) {
        return initKernel(context);
    }

    public synchronized void releaseKernel() {
        ready = false;
        card = null;
        Arrays.fill(fields, null);
    }

    public void release() {
        releaseKernel();
    }

    public void c() {
        releaseKernel();
    }

    /** No licence, so no end date. */
    public String SIDCardGetEndTime() {
        return "";
    }

    public synchronized int SIDCardSetRecogType(int type) {
        if (type != 1 && type != 2) return ERR_PARAM;
        recogType = type;
        return 0;
    }

    public synchronized int SIDCardGetRecogType() {
        return recogType;
    }

    /** This kernel has no tunable recognition parameters. */
    public synchronized int SIDCardSetRecogParam(int param) {
        return ready ? 0 : ERR_NOT_INIT;
    }

    /** Corners 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left; returns 4 when found, else 0 with zeros. */
    public synchronized int SIDCardDetectNV21Corner(byte[] nv21, int width, int height, int[] x, int[] y) {
        Arrays.fill(x, 0);
        Arrays.fill(y, 0);
        return ready && findCorners(nv21, width, height, x, y) ? 4 : 0;
    }

    public synchronized int SIDCardRecognizeNV21Corner(byte[] nv21, int width, int height, int[] x, int[] y) {
        return recognize(nv21, width, height, x, y, () -> nv21ToBitmap(nv21, width, height));
    }

    /** On success the fields read are copied into text, one a line (at most size chars). */
    public synchronized int SIDCardRecognizeNV21(byte[] nv21, int width, int height, char[] text, int size) {
        int code = recognize(nv21, width, height, null, null, () -> nv21ToBitmap(nv21, width, height));
        if (code == 0) {
            String raw = String.join("\n", Arrays.asList(fields).subList(recogType == 1 ? 0 : 6, recogType == 1 ? 6 : 8));
            raw.getChars(0, Math.min(raw.length(), Math.min(size, text.length)), text, 0);
        }
        return code;
    }

    public synchronized int SIDCardRecogImgaeFile(String path) {
        Bitmap picture = path == null ? null : decode(path);
        if (picture == null) return ERR_IMAGE;
        int w = picture.getWidth(), h = picture.getHeight();
        int[] argb = new int[w * h];
        picture.getPixels(argb, 0, w, 0, 0, w, h);
        byte[] luma = new byte[w * h];
        for (int i = 0; i < argb.length; i++) {
            int c = argb[i];
            luma[i] = (byte) ((77 * (c >> 16 & 0xff) + 150 * (c >> 8 & 0xff) + 29 * (c & 0xff)) >> 8);
        }
        return recognize(luma, w, h, null, null, () -> picture);
    }

    public synchronized String SIDCardGetResult(int index) {
        return index >= 0 && index < fields.length && fields[index] != null ? fields[index] : "";
    }

    /** 1 when the recognised card has no colour (a black-and-white copy), 0 when it has. */
    public synchronized int SIDCardCheckIsCopy() {
        if (card == null) return ERR_NO_CODE;
        long chroma = 0;
        int n = 0;
        for (int j = 0; j < card.getHeight(); j += 4) {
            for (int i = 0; i < card.getWidth(); i += 4) {
                int c = card.getPixel(i, j);
                int r = c >> 16 & 0xff, g = c >> 8 & 0xff, b = c & 0xff;
                chroma += Math.abs(r - g) + Math.abs(g - b) + Math.abs(b - r);
                n++;
            }
        }
        return chroma < 12L * n ? 1 : 0;
    }

    public synchronized int SIDCardSaveCardImage(String path) {
        return card == null ? ERR_NO_CODE : save(card, path);
    }

    /** The portrait sits in the right third of the portrait side. */
    public synchronized int SIDCardSaveHeadImage(String path) {
        if (card == null || !portraitSide) return ERR_NO_CODE;
        int w = card.getWidth(), h = card.getHeight();
        return save(Bitmap.createBitmap(card, w * 62 / 100, h * 10 / 100, w * 30 / 100, h * 70 / 100), path);
    }

    /** The one recognition: luma is the picture's brightness plane (an NV21 frame starts with it). */
    private int recognize(byte[] luma, int w, int h, int[] x, int[] y, Supplier<Bitmap> picture) {
        if (!ready) return ERR_NOT_INIT;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        String text;
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(luma, w, h, 0, 0, w, h, false);
            text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
        } catch (ReaderException e) {
            return ERR_NO_CODE;
        }
        Map<String, String> payload = new HashMap<>();
        for (String line : text.split("\r?\n")) {
            int eq = line.indexOf('=');
            if (eq > 0) payload.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
        }
        int first = recogType == 1 ? 0 : 6, end = recogType == 1 ? 6 : 8;
        for (int i = first; i < end; i++) {
            String value = payload.get(KEYS[i]);
            if (value == null || value.isEmpty()) return ERR_FIELDS;
        }
        Arrays.fill(fields, null);
        for (int i = first; i < end; i++) fields[i] = payload.get(KEYS[i]);
        if (x == null || x[0] == x[2] && y[0] == y[2]) {
            x = new int[4];
            y = new int[4];
            if (!findCorners(luma, w, h, x, y)) x = null;
        }
        card = rectify(picture.get(), x, y);
        portraitSide = recogType == 1;
        return 0;
    }

    /**
     * The card is the bright region (Otsu threshold on the brightness); its corners are the bright
     * points with the extreme x+y and x-y. It counts only if it covers 5-95% of the picture and
     * fills most of its own outline.
     */
    private static boolean findCorners(byte[] luma, int w, int h, int[] x, int[] y) {
        final int step = 2;
        int[] hist = new int[256];
        int n = 0;
        for (int j = 0; j < h; j += step) {
            for (int i = 0; i < w; i += step) {
                hist[luma[j * w + i] & 0xff]++;
                n++;
            }
        }
        long sum = 0;
        for (int t = 0; t < 256; t++) sum += (long) t * hist[t];
        long sumLow = 0;
        int low = 0, threshold = 0;
        double best = -1;
        for (int t = 0; t < 256; t++) {
            low += hist[t];
            if (low == 0) continue;
            if (low == n) break;
            sumLow += (long) t * hist[t];
            double diff = sumLow / (double) low - (sum - sumLow) / (double) (n - low);
            double between = (double) low * (n - low) * diff * diff;
            if (between > best) {
                best = between;
                threshold = t;
            }
        }
        int bright = 0;
        int minSum = Integer.MAX_VALUE, maxSum = Integer.MIN_VALUE, minDiff = Integer.MAX_VALUE, maxDiff = Integer.MIN_VALUE;
        for (int j = 0; j < h; j += step) {
            for (int i = 0; i < w; i += step) {
                if ((luma[j * w + i] & 0xff) <= threshold) continue;
                bright++;
                if (i + j < minSum) { minSum = i + j; x[0] = i; y[0] = j; }
                if (i - j > maxDiff) { maxDiff = i - j; x[1] = i; y[1] = j; }
                if (i + j > maxSum) { maxSum = i + j; x[2] = i; y[2] = j; }
                if (i - j < minDiff) { minDiff = i - j; x[3] = i; y[3] = j; }
            }
        }
        double area = Math.abs((x[0] * y[1] - x[1] * y[0]) + (x[1] * y[2] - x[2] * y[1])
                + (x[2] * y[3] - x[3] * y[2]) + (x[3] * y[0] - x[0] * y[3])) / 2.0;
        boolean found = bright > n / 20 && bright < n * 19 / 20 && area > 0.05 * w * h
                && bright * step * step > area * 0.6;
        if (!found) {
            Arrays.fill(x, 0);
            Arrays.fill(y, 0);
        }
        return found;
    }

    private static Bitmap rectify(Bitmap picture, int[] x, int[] y) {
        if (x == null) return picture;
        Matrix matrix = new Matrix();
        matrix.setPolyToPoly(new float[]{x[0], y[0], x[1], y[1], x[2], y[2], x[3], y[3]}, 0,
                new float[]{0, 0, CARD_W, 0, CARD_W, CARD_H, 0, CARD_H}, 0, 4);
        Bitmap out = Bitmap.createBitmap(CARD_W, CARD_H, Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(picture, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }

    private static Bitmap nv21ToBitmap(byte[] nv21, int w, int h) {
        int[] argb = new int[w * h];
        for (int j = 0; j < h; j++) {
            int uv = w * h + (j >> 1) * w;
            for (int i = 0; i < w; i++) {
                int l = nv21[j * w + i] & 0xff;
                int v = (nv21[uv + (i & ~1)] & 0xff) - 128;
                int u = (nv21[uv + (i & ~1) + 1] & 0xff) - 128;
                int r = clamp(l + (359 * v >> 8));
                int g = clamp(l - ((88 * u + 183 * v) >> 8));
                int b = clamp(l + (454 * u >> 8));
                argb[j * w + i] = 0xff000000 | r << 16 | g << 8 | b;
            }
        }
        return Bitmap.createBitmap(argb, w, h, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(int c) {
        return c < 0 ? 0 : Math.min(c, 255);
    }

    private static int save(Bitmap bitmap, String path) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out) ? 0 : ERR_SAVE;
        } catch (IOException e) {
            return ERR_SAVE;
        }
    }

    private static Bitmap decode(String path) {
        try (FileInputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
