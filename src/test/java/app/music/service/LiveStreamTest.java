/*
 * Drives MusicService2 together with MusicServiceActivity under Robolectric. Each test sets
 * ShadowMediaPlayer's media info, a duration and a preparation delay, for every data source.
 * Commands reach the service as start intents carrying a code in the TUNDONG_NAME extra, and idle
 * advances the main looper. The tests then check the player, the self-stop flag, the broadcast
 * count, and the screen's seek bar and time labels.
 */
package app.music.service;

import static com.bravinex.phone.audioplay.MusicTests.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bravinex.phone.elronor.R;
import com.bravinex.phone.elronor.ui.activity.MusicServiceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveStreamTest {

    /** The stream service broadcasts its progress; the screen shows it and a drag seeks the stream. */
    @Test
    public void screenFollowsTheStreamAndSeeksIt() {
        // the fixed stream is a 90-second programme here
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(90_000, 0));
        Application app = RuntimeEnvironment.getApplication();
        MusicServiceActivity screen = Robolectric.setupActivity(MusicServiceActivity.class);
        // An intent without a command code starts the stream.
        ServiceController<MusicService2> controller = Robolectric.buildService(MusicService2.class, new Intent())
                .create().startCommand(0, 1);
        MusicService2 service = controller.get();
        // With no preparation delay, playback starts at once. After 1.6 s the label shows 00:01,
        // so seconds are truncated.
        idle(1600);
        SeekBar bar = screen.findViewById(R.id.seekBar);
        TextView position = screen.findViewById(R.id.textView);
        // The bar's maximum is the duration in ms, and textView2 shows it as mm:ss: 90 000 ms is
        // 01:30.
        assertEquals(90_000, bar.getMax());
        assertEquals("00:01", position.getText().toString());
        assertEquals("01:30", ((TextView) screen.findViewById(R.id.textView2)).getText().toString());

        // setProgress alone sends nothing. Releasing the drag sends the seek to the service as a
        // start intent.
        bar.setProgress(60_000);
        screen.onStopTrackingTouch(bar);
        // Robolectric only records startService, so the test feeds the captured intent to the
        // service itself.
        Intent seek = shadowOf(app).getNextStartedService();
        assertEquals(MusicService2.CODE_SEEK_PLAY, seek.getIntExtra("TUNDONG_NAME", 0));
        controller.withIntent(seek).startCommand(0, 2);
        // 600 ms exceeds one 500 ms progress period, so the new position reaches the label.
        idle(600);
        assertEquals("01:00", position.getText().toString());

        controller.withIntent(new Intent().putExtra("TUNDONG_NAME", MusicService2.CODE_PAUSE)).startCommand(0, 3);
        // After 2 s of pause the label still reads 01:00, so a paused stream reports no moving
        // position.
        idle(2000);
        assertFalse(service.player.isPlaying());
        assertEquals("01:00", position.getText().toString());

        // Resume carries its start position in PAUSE_START_VALUES_KEY. 30 000 ms shows as 00:30,
        // so the extra overrides the paused 01:00.
        controller.withIntent(new Intent().putExtra("TUNDONG_NAME", MusicService2.CODE_RESUME)
                .putExtra(MusicService2.PAUSE_START_VALUES_KEY, 30_000)).startCommand(0, 4);
        idle(600);
        assertTrue(service.player.isPlaying());
        assertEquals("00:30", position.getText().toString());
    }

    /** At its end the stream starts again from the beginning. */
    @Test
    public void loopsAtTheEnd() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1_000, 0));
        MusicService2 service = Robolectric.buildService(MusicService2.class, new Intent()).create().startCommand(0, 1).get();
        // 1.5 s exceeds the 1 s duration. The player is still playing and its position is under 1
        // 000, so the stream restarted instead of completing.
        idle(1_500);
        assertTrue(service.player.isPlaying());
        assertTrue(service.player.getCurrentPosition() < 1_000);
    }

    /** The stream loads while the screen goes on, also on the system's restart with no intent. */
    @Test
    public void loadsWithoutHoldingTheMainThread() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(90_000, 3_000));
        // Built without an intent, as when the system recreates the service.
        MusicService2 service = Robolectric.buildService(MusicService2.class).create().get();
        long before = SystemClock.uptimeMillis();
        // A null intent with START_FLAG_RETRY must neither crash nor wait out preparation.
        service.onStartCommand(null, Service.START_FLAG_RETRY, 1);
        // Returning does not move the shadow clock, so an equal value shows the call did not sit
        // out the 3 000 ms preparation.
        assertEquals(before, SystemClock.uptimeMillis());
        // 3 100 ms covers the 3 000 ms delay, so playback has begun.
        idle(3_100);
        assertTrue(service.player.isPlaying());
    }

    /** Seeks keep one progress broadcast every 500 ms, which ends with the service. */
    @Test
    public void progressStaysOneChainAndEndsWithTheService() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(90_000, 0));
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<MusicService2> controller = Robolectric.buildService(MusicService2.class, new Intent())
                .create().startCommand(0, 1);
        Intent seek = new Intent().putExtra("TUNDONG_NAME", MusicService2.CODE_SEEK_PLAY);
        // Two seek commands in a row. A separate progress chain per seek would double the
        // broadcast rate.
        controller.withIntent(seek).startCommand(0, 2).startCommand(0, 3);
        // The first 100 ms lets the immediate broadcasts go out before counting.
        idle(100);
        int sent = shadowOf(app).getBroadcastIntents().size();
        idle(1_000);
        // 1 000 ms at one broadcast per 500 ms gives exactly 2. A count of 4 would mean two
        // chains.
        assertEquals(sent + 2, shadowOf(app).getBroadcastIntents().size());
        MediaPlayer player = controller.get().player;
        // destroy must cancel the pending progress post and release the player.
        controller.destroy();
        idle(1_000);
        assertEquals(sent + 2, shadowOf(app).getBroadcastIntents().size());
        // END is the player state after release.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    /** A stream that cannot be opened, or breaks off while loading, stops the service. */
    @Test
    public void aStreamThatFailsStopsTheService() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(90_000, 1_000));
        // Any start with this stream's Uri now throws IOException from setDataSource.
        ShadowMediaPlayer.addException(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse("https://radio.example/live/stream.m3u8")), new IOException("no network"));
        MusicService2 service = Robolectric.buildService(MusicService2.class, new Intent()).create().startCommand(0, 1).get();
        // The service stops itself during startCommand, without any idle.
        assertTrue(shadowOf(service).isStoppedBySelf());

        // Clears the registered exception and the media info, so the second service opens
        // normally.
        ShadowMediaPlayer.resetStaticState();
        // A 1 s delay keeps the player preparing when the error arrives.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(90_000, 1_000));
        service = Robolectric.buildService(MusicService2.class, new Intent()).create().startCommand(0, 1).get();
        // MEDIA_ERROR_IO while preparing is a break during loading. The error listener must also
        // stop the service.
        shadowOf(service.player).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
