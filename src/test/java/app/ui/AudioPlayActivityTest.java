/*
 * Robolectric tests of the audio screen and its helpers, with native graphics so that drawn
 * bitmaps have real pixels. The first test hands the MusicService binder to bindService and checks
 * that the screen binds and later unbinds. The thumbnail tests check MusicUtils.loadThumbnail's
 * fallback pictures and its retriever release, using a custom shadow. The last test reads pixels
 * drawn by MusicRoundProgressView.
 */
package app.ui;

import static com.bravinex.phone.audioplay.MusicTests.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;

import com.bravinex.phone.audioplay.service.MusicService;
import com.bravinex.phone.audioplay.view.MusicRoundProgressView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

import app.R;
import app.util.MusicUtils;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AudioPlayActivityTest {

    /** The audio screen shows its controls and binds the player service, and lets it go when it closes. */
    @Test
    public void audioScreenBindsThePlayer() {
        Application app = RuntimeEnvironment.getApplication();
        // The service is created directly so its binder can be registered for bindService.
        MusicService service = Robolectric.buildService(MusicService.class).create().get();
        // Robolectric now returns this binder to any bindService call for MusicService.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                service.onBind(new Intent()));
        ActivityController<AudioPlayActivity> controller = Robolectric.buildActivity(AudioPlayActivity.class).setup();
        // 50 ms lets onServiceConnected run on the main looper.
        idle(50);
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        // The play button starts with the play label, since nothing is playing yet.
        assertEquals(app.getString(R.string.music_play),
                ((android.widget.TextView) controller.get().findViewById(R.id.btn_play)).getText().toString());
        controller.destroy();
        // destroy must unbind. A leftover connection would still be counted here.
        assertEquals(0, shadowOf(app).getBoundServiceConnections().size());
    }

    /** A song without its own picture gets the page's default picture, always 120 x 120. */
    @Test
    public void thumbnailsFallBackToThePageDefault() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File wav = File.createTempFile("song", ".wav");
        // 44 zero bytes give a file with no embedded picture.
        Files.write(wav.toPath(), new byte[44]);
        // The third argument, 1 for list and 0 for notification, selects which default picture is
        // returned.
        Bitmap list = MusicUtils.loadThumbnail(app, wav.getPath(), 1);
        Bitmap notification = MusicUtils.loadThumbnail(app, wav.getPath(), 0);
        assertEquals(120, list.getWidth());
        assertEquals(120, notification.getHeight());
        // (60, 60) is the centre of the 120x120 bitmap, and the two defaults have different fills.
        assertEquals(Color.rgb(0xE5, 0x39, 0x35), list.getPixel(60, 60));
        assertEquals(Color.rgb(0x75, 0x75, 0x75), notification.getPixel(60, 60));
    }

    /** A cover that does not decode gets the default picture too; each load releases its retriever. */
    @Test
    @Config(shadows = BadCover.class)
    public void thumbnailsSurviveABadCoverAndReleaseTheRetriever() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File wav = File.createTempFile("song", ".wav");
        // The counter is static, so it is reset before this test counts.
        BadCover.released = 0;
        // BadCover's three bytes do not decode, so the default picture still comes back.
        assertEquals(Color.rgb(0xE5, 0x39, 0x35), MusicUtils.loadThumbnail(app, wav.getPath(), 1).getPixel(60, 60));
        // setDataSource for this path now throws.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(wav.getPath()), new IllegalArgumentException());
        // The exception is not swallowed: it propagates out of loadThumbnail.
        assertThrows(IllegalArgumentException.class, () -> MusicUtils.loadThumbnail(app, wav.getPath(), 1));
        // One release per load, including the load that threw, so release must run even when
        // setDataSource fails.
        assertEquals(2, BadCover.released);
    }

    /** A file whose embedded picture is not an image; counts the releases. */
    @Implements(MediaMetadataRetriever.class)
    public static class BadCover extends ShadowMediaMetadataRetriever {
        /**
         * Static because each retriever gets its own shadow instance.
         */
        static int released;

        @Implementation
        protected byte[] getEmbeddedPicture() {
            // Three bytes that the decoder is not expected to turn into an image.
            return new byte[] {1, 2, 3};
        }

        @Implementation
        protected void release() {
            // Counts the calls in place of a real release.
            released++;
        }
    }

    /** The ring is drawn clockwise from 12 o'clock, as far as the progress goes. */
    @Test
    public void ringShowsTheProgress() {
        Application app = RuntimeEnvironment.getApplication();
        // A red stroke lets ring pixels be compared with Color.RED.
        MusicRoundProgressView ring = new MusicRoundProgressView(app, Robolectric.buildAttributeSet()
                .addAttribute(com.bravinex.phone.audioplay.R.attr.strokeColor, "#ff0000").build());
        // A 100x100 layout puts the centre at (50, 50).
        ring.layout(0, 0, 100, 100);
        // 30 of 120 is a quarter turn: 90° clockwise from 12 o'clock, ending at 3 o'clock.
        ring.setProgress(30, 120);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        ring.draw(new Canvas(bitmap));
        // radius 40 + half the stroke, about the centre: 1:30 is on the ring, 7:30 is not reached yet
        assertEquals(Color.RED, bitmap.getPixel(80, 20));
        assertNotEquals(Color.RED, bitmap.getPixel(20, 80));
        // Full progress is 360°, so the 7:30 pixel is painted too.
        ring.setProgress(120, 120);
        ring.draw(new Canvas(bitmap));
        assertEquals(Color.RED, bitmap.getPixel(20, 80));
    }
}
