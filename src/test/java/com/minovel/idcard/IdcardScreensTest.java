/*
 * Tests the ID-card OCR screens under Robolectric with native graphics and a plain Application.
 * Each screen is started with recogType 1 and the camera permission granted. Without a licensed
 * recognition kernel, every screen shows an activation failure with code -1. The scan screen still
 * reads frames from a picture passed in the device.camera.picture property and reports the
 * lighting, and the photo screen returns recogCode -2. The last test draws the guide frame and the
 * detected-card outline into bitmaps and checks sampled pixels.
 */
package com.minovel.idcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.SoundPool;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** The ID-card screens as the certification screen starts them, behind the OCR kernel's licence check. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class IdcardScreensTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Cleared before each test so that a picture from an earlier test cannot feed this test's
        // camera. open sets it only when a picture is given.
        System.clearProperty("device.camera.picture");
    }

    private <T extends Activity> T open(Class<T> type, File picture) {
        if (picture != null) System.setProperty("device.camera.picture", picture.getPath());
        return Robolectric.buildActivity(type, new Intent(app, type).putExtra("recogType", 1)).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A dark photo of a card: a grey card on a near-black table */
    private File card() throws IOException {
        // A 960×600 frame, near black at rgb 10, with a 600×380 rectangle at rgb 70. The scan
        // screen finds this too dark.
        Bitmap photo = Bitmap.createBitmap(960, 600, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(10, 10, 10));
        Paint paint = new Paint();
        paint.setColor(Color.rgb(70, 70, 70));
        new Canvas(photo).drawRect(180, 110, 780, 490, paint);
        File file = dir.newFile("card.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Lets camera frames (100 ms each) pass while the screen's threads run, until done, at most max ms of real time */
    private static boolean until(BooleanSupplier done, long max) throws InterruptedException {
        long end = System.currentTimeMillis() + max;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each round advances the looper clock by 100 ms, one camera frame, and then sleeps 20
            // ms of real time for the worker threads. The result is the condition's last value
            // rather than an assertion, so until(() -> false, n) simply waits n ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    @Test
    public void eachScreenShowsItsOwnActivationFailure() {
        IdcardScanActivity scan = open(IdcardScanActivity.class, null);
        // Each screen has its own wording, its own tip view and its own R class for that view.
        assertEquals("OCR激活失败，ErrorCode:-1\r\n错误信息：识别核心未授权", text(scan, ocr.sdk.card.R.id.aeis_tv_tishi));
        assertEquals("OCR激活失败，ErrorCode:-1\r\n错误信息：识别核心未授权",
                text(open(IdcardOldScanActivity.class, null), ocr.sdk.idcard.R.id.aios_tv_tishi));
        assertEquals("授权激活失败，ErrorCode：-1\r\n错误信息：识别核心未授权",
                text(open(IdcardCameraActivity.class, null), lib.idscan.core.R.id.aic_tv_tishi));

        // The scan screen's photo button: the gallery screen shows its error instead of the gallery.
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "com.android.gallery";
        gallery.activityInfo.name = "Gallery";
        // Registers an activity for ACTION_PICK image intents. Even so, the photo button starts
        // BitmapRecogActivity, which shows the kernel error and opens no gallery.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_PICK).setType("image/*"), gallery);
        scan.findViewById(ocr.sdk.card.R.id.ais_ib_photo).performClick();
        Intent photo = shadowOf(scan).getNextStartedActivityForResult().intent;
        assertEquals(BitmapRecogActivity.class.getName(), photo.getComponent().getClassName());
        BitmapRecogActivity recog = Robolectric.buildActivity(BitmapRecogActivity.class, photo).setup().get();
        ViewGroup content = recog.findViewById(android.R.id.content);
        assertEquals("OCR核心激活失败:-1\r\n错误信息：识别核心未授权",
                ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getText().toString());
        assertNull(shadowOf(recog).getNextStartedActivityForResult());
    }

    @Test
    public void theScanScreenReadsFramesButRecognisesNothing() throws Exception {
        IdcardScanActivity scan = open(IdcardScanActivity.class, card());
        TextView tip = scan.findViewById(ocr.sdk.card.R.id.aeis_tv_tishi);
        // Waits up to 10 s of real time for the too-dark tip. The matching sound is checked
        // through the screen's private soundPool field, read by reflection.
        assertTrue(until(() -> "光线太暗".contentEquals(tip.getText()), 10000));
        SoundPool sounds = ReflectionHelpers.getField(scan, "soundPool");
        assertTrue(shadowOf(sounds).wasResourcePlayed(ocr.sdk.card.R.raw.scene_dark));
        // Two more seconds of frames still leave the screen open with no result, because nothing
        // is recognised.
        until(() -> false, 2000);
        assertFalse(scan.isFinishing());
        assertNull(shadowOf(scan).getResultIntent());
    }

    @Test
    public void thePhotoScreensShotIsNotRecognised() throws Exception {
        IdcardCameraActivity camera = open(IdcardCameraActivity.class, card());
        // 300 ms of frames come before the shot. The result then holds recogCode -2, one failure
        // message and an empty crop path.
        until(() -> false, 300);
        camera.findViewById(lib.idscan.core.R.id.aic_ib_photograph).performClick();
        assertTrue(until(camera::isFinishing, 10000));
        Intent result = shadowOf(camera).getResultIntent();
        assertEquals(-2, result.getIntExtra("recogCode", 0));
        assertEquals(Arrays.asList("识别失败，图像不清晰或不完整，或者不是身份证"), result.getStringArrayListExtra("listResult"));
        assertEquals("", result.getStringExtra("cropImagePath"));
    }

    @Test
    public void theGuideFrameMarksTheCardsPlace() {
        IdcardScanActivity scan = open(IdcardScanActivity.class, null);
        Bitmap screen = Bitmap.createBitmap(300, 600, Bitmap.Config.ARGB_8888);
        // Corner marks at 10% of the width and 14% of the height, mask outside.
        CameraRectView rect = scan.findViewById(ocr.sdk.card.R.id.aeis_rect_view);
        rect.layout(0, 0, 300, 600);
        rect.draw(new Canvas(screen));
        // With the view at 300×600, 10% of the width is 30 and 14% of the height is 84, so pixel
        // (31, 84) lies on a corner mark. Its colour is checked to within 2 per channel.
        int mark = screen.getPixel(31, 84);
        assertEquals(0x59, Color.red(mark), 2);
        assertEquals(0xd4, Color.green(mark), 2);
        assertEquals(0xd1, Color.blue(mark), 2);
        // An alpha of 0x66 at the edge is the mask. The centre pixel is fully transparent.
        assertEquals(0x66, screen.getPixel(5, 5) >>> 24);
        assertEquals(0, screen.getPixel(150, 300));

        // The detected card's outline, with the view made in code too: all but the card is masked.
        IdcardDetectView outline = new IdcardDetectView(scan);
        Bitmap view = Bitmap.createBitmap(300, 600, Bitmap.Config.ARGB_8888);
        // Drawn once before any detection result and again after one. The mask alpha then reads
        // 0x88 at the edge, and the centre stays clear.
        outline.draw(new Canvas(view));
        outline.setDetectResult(new int[]{110, 500, 500, 100}, new int[]{50, 50, 250, 250}, 600, 300);
        outline.draw(new Canvas(view));
        assertEquals(0x88, view.getPixel(5, 5) >>> 24);
        assertEquals(0, view.getPixel(150, 300));
    }
}
