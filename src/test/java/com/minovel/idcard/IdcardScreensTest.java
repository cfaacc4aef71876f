package com.minovel.idcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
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
import android.media.SoundPool;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.minovel.SIDCard.SIDCardAPI;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/** The ID-card screens as the certification screen starts them, with card pictures made here. */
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
        System.clearProperty("device.camera.picture");
    }

    private <T extends Activity> ActivityController<T> open(Class<T> type, int recogType, File picture) {
        if (picture != null) System.setProperty("device.camera.picture", picture.getPath());
        return Robolectric.buildActivity(type, new Intent(app, type).putExtra("recogType", recogType)).setup();
    }

    private static List<String> fields(Activity activity) {
        return shadowOf(activity).getResultIntent().getStringArrayListExtra("listResult");
    }

    private static void assertSaved(Intent result, String extra) {
        String path = result.getStringExtra(extra);
        assertTrue(extra + ": " + path, new File(path).length() > 0);
    }

    @Test
    public void liveScanReadsTheCardFromTheCameraFrames() throws Exception {
        IdcardScanActivity scan = open(IdcardScanActivity.class, 1,
                CardPictures.card(dir.getRoot(), "front", CardPictures.FRONT, 1, 1)).get();

        assertTrue(CardPictures.runUntil(scan::isFinishing, 15000));
        ShadowActivity result = shadowOf(scan);
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        assertEquals(0, result.getResultIntent().getIntExtra("recogCode", -1));
        assertEquals(Arrays.asList("张三", "男", "汉", "1990年3月7日", "北京市东城区某街1号", CardPictures.ID_NUMBER, "未检测反光"), fields(scan));
        assertSaved(result.getResultIntent(), "cropImagePath");
        assertSaved(result.getResultIntent(), "headImagePath");
    }

    @Test
    public void liveScanTellsHowToHoldTheCardWithTipsAndSounds() throws Exception {
        String[][] cases = {{"0.45", "1", "请将证件放近点"}, {"1", "0.15", "光线太暗"}};
        int[] sounds = {ocr.sdk.card.R.raw.too_far, ocr.sdk.card.R.raw.scene_dark};
        for (int i = 0; i < cases.length; i++) {
            File picture = CardPictures.card(dir.getRoot(), "tip" + i, CardPictures.FRONT,
                    Float.parseFloat(cases[i][0]), Float.parseFloat(cases[i][1]));
            IdcardScanActivity scan = open(IdcardScanActivity.class, 1, picture).get();
            TextView tip = scan.findViewById(ocr.sdk.card.R.id.aeis_tv_tishi);
            assertTrue(cases[i][2], CardPictures.runUntil(() -> tip.getVisibility() == View.VISIBLE, 6000));
            assertEquals(cases[i][2], tip.getText().toString());
            SoundPool sounds0 = ReflectionHelpers.getField(scan, "soundPool");
            assertTrue(shadowOf(sounds0).wasResourcePlayed(sounds[i]));
            scan.finish();
        }
    }

    @Test
    public void galleryImageFromTheScanScreen() throws Exception {
        // No camera picture: the live scan asks for the camera, the photo button opens the gallery.
        IdcardScanActivity scan = open(IdcardScanActivity.class, 1, null).get();
        CardPictures.runUntil(() -> false, 300);
        assertEquals("请开启相机权限", ShadowToast.getTextOfLatestToast());
        scan.findViewById(ocr.sdk.card.R.id.ais_ib_photo).performClick();
        ShadowActivity.IntentForResult photo = shadowOf(scan).getNextStartedActivityForResult();
        assertEquals(BitmapRecogActivity.class.getName(), photo.intent.getComponent().getClassName());

        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "com.android.gallery";
        gallery.activityInfo.name = "Gallery";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_PICK).setType("image/*"), gallery);
        BitmapRecogActivity recog = Robolectric.buildActivity(BitmapRecogActivity.class, photo.intent).setup().get();
        ShadowActivity.IntentForResult pick = shadowOf(recog).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picture = CardPictures.card(dir.getRoot(), "album", CardPictures.FRONT, 1, 1);
        shadowOf(recog).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertTrue(CardPictures.runUntil(recog::isFinishing, 10000));
        assertEquals(CardPictures.ID_NUMBER, fields(recog).get(5));

        shadowOf(scan).receiveResult(photo.intent, Activity.RESULT_OK, shadowOf(recog).getResultIntent());
        assertTrue(scan.isFinishing());
        assertEquals(fields(recog), fields(scan));
        assertSaved(shadowOf(scan).getResultIntent(), "headImagePath");
    }

    @Test
    public void legacyScanReadsTheEmblemSide() throws Exception {
        IdcardOldScanActivity scan = open(IdcardOldScanActivity.class, 2,
                CardPictures.card(dir.getRoot(), "back", CardPictures.BACK, 1, 1)).get();
        assertTrue(CardPictures.runUntil(scan::isFinishing, 10000));
        assertEquals(Arrays.asList("北京市公安局东城分局", "2015.01.01-2035.01.01"), fields(scan));
        assertSaved(shadowOf(scan).getResultIntent(), "cropImagePath");
    }

    @Test
    public void photoOrAlbumScreen() throws Exception {
        // The shutter: the picture the camera shows is recognised as the side the screen opened for.
        SIDCardAPI.getInstance().SIDCardSetRecogType(1);
        IdcardCameraActivity camera = open(IdcardCameraActivity.class, 2,
                CardPictures.card(dir.getRoot(), "shot", CardPictures.BACK, 1, 1)).get();
        CardPictures.runUntil(() -> false, 300);
        camera.findViewById(lib.idscan.core.R.id.aic_ib_photograph).performClick();
        assertTrue(CardPictures.runUntil(camera::isFinishing, 10000));
        assertEquals(0, shadowOf(camera).getResultIntent().getIntExtra("recogCode", -1));
        assertEquals("2015.01.01-2035.01.01", fields(camera).get(1));

        // The album, with a picture of something that is no ID card.
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "com.android.gallery";
        gallery.activityInfo.name = "Gallery";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_PICK).setType("image/*"), gallery);
        camera = open(IdcardCameraActivity.class, 1, null).get();
        camera.findViewById(lib.idscan.core.R.id.aic_ll_album).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(camera).getNextStartedActivityForResult();
        File blank = CardPictures.card(dir.getRoot(), "blank", null, 1, 1);
        shadowOf(camera).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(blank)));
        IdcardCameraActivity album = camera;
        assertTrue(CardPictures.runUntil(album::isFinishing, 10000));
        assertNotEquals(0, shadowOf(album).getResultIntent().getIntExtra("recogCode", 0));
        assertEquals(Arrays.asList("识别失败，图像不清晰或不完整，或者不是身份证"), fields(album));
        assertEquals("", shadowOf(album).getResultIntent().getStringExtra("cropImagePath"));
    }

    @Test
    public void overlaysFrameTheCard() {
        IdcardScanActivity scan = open(IdcardScanActivity.class, 1, null).get();
        Bitmap screen = Bitmap.createBitmap(300, 600, Bitmap.Config.ARGB_8888);
        // The guide frame: corner marks at 10% of the width and 14% of the height, mask outside.
        CameraRectView rect = scan.findViewById(ocr.sdk.card.R.id.aeis_rect_view);
        rect.layout(0, 0, 300, 600);
        rect.draw(new Canvas(screen));
        int mark = screen.getPixel(31, 84);
        assertEquals(0x59, Color.red(mark), 2);
        assertEquals(0xd4, Color.green(mark), 2);
        assertEquals(0xd1, Color.blue(mark), 2);
        assertEquals(0x66, screen.getPixel(5, 5) >>> 24);
        assertEquals(0, screen.getPixel(150, 300));

        // The detected card: camera corners (landscape 600x300) turned into the portrait view.
        IdcardDetectView detect = scan.findViewById(ocr.sdk.card.R.id.ais_srv_view);
        detect.layout(0, 0, 300, 600);
        screen.eraseColor(0);
        detect.draw(new Canvas(screen));
        detect.setDetectResult(new int[]{100, 500, 505, 95}, new int[]{50, 55, 250, 245}, 600, 300);
        screen.eraseColor(0);
        detect.draw(new Canvas(screen));
        assertEquals(0, screen.getPixel(150, 300));
        assertEquals(0x88, screen.getPixel(10, 10) >>> 24);
        assertEquals(0x88, screen.getPixel(150, 590) >>> 24);
    }
}
