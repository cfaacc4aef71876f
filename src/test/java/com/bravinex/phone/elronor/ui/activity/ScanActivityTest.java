/*
 * Runs ScanActivity under Robolectric with native graphics, giving the camera a picture file
 * through the device.camera.picture system property. open sets that property, starts the screen
 * with startScanActivity from a Media host and builds the activity from the intent the host
 * started. It keeps the returned LiveData in a one-slot array so tests can read the decoded text.
 * tearDown clears the property so a picture never carries over into another test.
 */
package com.bravinex.phone.elronor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LiveData;

import com.bravinex.phone.elronor.R;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanActivityTest {

    /**
     * Text the scan box tip contains while the scene is too dark; the tests wait for it to appear
     * and then to go away.
     */
    private static final String DARK_TIP = "环境过暗";

    @After
    public void tearDown() {
        System.clearProperty("device.camera.picture");
    }

    /**
     * The array is an out parameter: the LiveData comes back through result[0], while the method
     * returns the built activity.
     */
    private ScanActivity open(File cameraPicture, LiveData<?>[] result) {
        System.setProperty("device.camera.picture", cameraPicture.getPath());
        Media.Host host = Media.phone(false);
        result[0] = ScanActivity.startScanActivity(host);
        // Building from the intent the host started keeps whatever startScanActivity put on it.
        return Robolectric.buildActivity(ScanActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    /** The code in front of the camera is posted on the qrcode channel and the screen closes. */
    @Test
    public void scansTheCodeInFrontOfTheCamera() throws Exception {
        LiveData<?>[] result = new LiveData<?>[1];
        ScanActivity scan = open(Media.qr("http://127.0.0.1/scan/camera"), result);
        Media.until(scan::isFinishing);
        // The LiveData returned when the scan was started carries the decoded text once the screen
        // has closed.
        assertEquals("http://127.0.0.1/scan/camera", result[0].getValue());
    }

    /** A dark scene asks for the light, the light toggles, and album pictures are decoded. */
    @Test
    public void darkSceneFlashlightAndAlbum() throws Exception {
        LiveData<?>[] result = new LiveData<?>[1];
        // A 200 by 200 picture in a nearly black opaque colour gives the scanner a dark scene,
        // which must bring up the dark tip.
        ScanActivity scan = open(Media.solid(200, 200, 0xFF101010), result);
        ZXingView zxing = scan.findViewById(R.id.zxingview);
        TextView title = scan.findViewById(R.id.flashlight_title);
        Media.until(() -> zxing.getScanBoxView().getTipText().contains(DARK_TIP));

        // The first click turns the light on, so the title switches to the close text and the dark
        // tip goes away. The second click turns it off and restores the open text.
        scan.findViewById(R.id.flashlight).performClick();
        assertEquals(scan.getString(R.string.scan_flashlight_close), title.getText().toString());
        Media.until(() -> !zxing.getScanBoxView().getTipText().contains(DARK_TIP));
        scan.findViewById(R.id.flashlight).performClick();
        assertEquals(scan.getString(R.string.scan_flashlight_open), title.getText().toString());

        // the title bar's right text opens the album; the picker hands back what was picked
        ArrayList<View> album = new ArrayList<>();
        scan.getTitleBar().findViewsWithText(album, scan.getString(R.string.scan_album), View.FIND_VIEWS_WITH_TEXT);
        // The click opens the picture selector, and the selector's result listener is then called
        // directly with the chosen file.
        album.get(0).performClick();
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(new LocalMedia());
        // A plain white 120 by 120 picture holds no code, so the screen shows the cannot-recognise
        // toast and stays open.
        picked.get(0).setRealPath(Media.solid(120, 120, 0xFFFFFFFF).getPath());
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(picked);
        Media.until(() -> "无法识别".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(scan.isFinishing());

        // Reusing the same LocalMedia with a QR picture makes the second pick decode and close the
        // screen.
        picked.get(0).setRealPath(Media.qr("http://127.0.0.1/scan/album").getPath());
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(picked);
        Media.until(scan::isFinishing);
        assertEquals("http://127.0.0.1/scan/album", result[0].getValue());
        // The album click's started activity is still pending on the shadow, and its class name
        // shows the album went through PictureSelector.
        assertTrue(shadowOf(scan).getNextStartedActivity().getComponent().getClassName().contains("PictureSelector"));
    }
}
