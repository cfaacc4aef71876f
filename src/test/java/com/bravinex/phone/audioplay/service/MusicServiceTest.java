/*
 * Drives MusicService end to end under Robolectric. Each test starts a loopback BackendServer that
 * song() builds song addresses from, installs Media and hands the application to PlayerManager. It
 * then empties the static playlist so songs from one test never reach the next. Tests start the
 * service from MusicServiceActivity's button or through a ServiceController, advance time with
 * idle, and check the player, the current index, the notification that shade(1) returns, and the
 * state names recorded under ACTIVITY_EVENT_KEY. The backend is stopped after every test.
 */
package com.bravinex.phone.audioplay.service;

import static com.bravinex.phone.audioplay.MusicTests.idle;
import static com.bravinex.phone.audioplay.MusicTests.image;
import static com.bravinex.phone.audioplay.MusicTests.notification;
import static com.bravinex.phone.audioplay.MusicTests.record;
import static com.bravinex.phone.audioplay.MusicTests.shade;
import static com.bravinex.phone.audioplay.MusicTests.song;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import com.bravinex.phone.audioplay.view.MusicPlayView;
import com.bravinex.phone.elronor.ui.activity.MusicServiceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.manager.PlayerManager;
import app.model.SongInfo;
import app.receiver.NotificationClickReceiver2;
import host.BackendServer;
import host.Media;
import shared.player.modules.audio.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MusicServiceTest {

    private BackendServer backend;
    private String base;
    private Application app;

    @Before
    public void setUp() throws Exception {
        backend = new BackendServer();
        // The base returned here is what song() builds each song's address from, so it must exist
        // before any song is made.
        base = backend.start();
        Media.install();
        app = RuntimeEnvironment.getApplication();
        PlayerManager.getInstance().init(app);
        // The playlist is static on MusicService, so without this reset a test would start with
        // the songs the previous test added.
        MusicService.setPlaylist(new ArrayList<>());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The screen's play button starts the service; notification buttons and the play view drive it. */
    @Test
    public void playsFromTheScreenAndIsDrivenByNotificationAndPlayView() throws Exception {
        // states fills as events arrive under the key, and the assertions compare it with the
        // exact order and count of events.
        List<String> states = record(MusicService.ACTIVITY_EVENT_KEY);
        ActivityController<MusicServiceActivity> screenController = Robolectric.buildActivity(MusicServiceActivity.class).setup();
        MusicServiceActivity screen = screenController.get();
        // The click only asks for the service to start; Robolectric records the intent without
        // running it, so the test reads it back and builds the service from that same intent.
        screen.findViewById(com.bravinex.phone.elronor.R.id.button).performClick();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(MusicService.class.getName(), start.getComponent().getClassName());

        // startCommand(0, 1) delivers the start with flags 0 and start id 1, which begins playback
        // of the current song.
        ServiceController<MusicService> controller = Robolectric.buildService(MusicService.class, start).create().startCommand(0, 1);
        MusicService service = controller.get();
        // The second song gives next an index 1 to move to.
        MusicService.getPlaylist().add(song(base, "second", 2000));
        // idle(100) lets the player prepare and start before its state is read.
        idle(100);
        assertTrue(service.mediaPlayer.isPlaying());
        assertEquals(Arrays.asList("play"), states);
        View shade = shade(1);
        assertEquals("FM100.8 AM1116", ((TextView) shade.findViewById(R.id.tv_notification_singer)).getText().toString());
        // While playing, the notification's play button shows the pause icon.
        assertEquals(R.drawable.pause_black, image(shade.findViewById(R.id.btn_notification_play)));

        // next moves the index from 0 to 1 and the notification shows the new title.
        shade.findViewById(R.id.btn_notification_next).performClick();
        idle(100);
        assertEquals(1, service.currentIndex);
        assertEquals("second", ((TextView) shade(1).findViewById(R.id.tv_notification_song_name)).getText().toString());

        // shade(1) is read again after each action, so the check sees the notification as last
        // posted rather than an earlier view.
        shade(1).findViewById(R.id.btn_notification_play).performClick();
        idle(100);
        assertFalse(service.mediaPlayer.isPlaying());
        assertEquals(R.drawable.play_black, image(shade(1).findViewById(R.id.btn_notification_play)));

        // the in-app play view toggles through the notification channel
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class), service.onBind(start));
        // The shadow binding registered just above makes the play view's bind reach this running
        // service.
        MusicPlayView playView = new MusicPlayView(screen);
        playView.registerLifecycle(screen);
        View button = playView.findViewById(com.bravinex.phone.audioplay.R.id.iv_music_play);
        button.performClick(); // before the bind completes: ignored
        idle(100);
        // Once the bind has completed, the click resumes the paused player and the view switches
        // to the pause icon.
        button.performClick();
        idle(100);
        assertTrue(service.mediaPlayer.isPlaying());
        assertEquals(com.bravinex.phone.audioplay.R.drawable.pause_radio, image(button));

        // previous from index 1 goes back to 0.
        shade(1).findViewById(R.id.btn_notification_previous).performClick();
        idle(100);
        assertEquals(0, service.currentIndex);

        // close stops the player, removes notification 1 and turns the play view back to its play
        // icon.
        shade(1).findViewById(R.id.btn_notification_close).performClick();
        idle(100);
        assertFalse(service.mediaPlayer.isPlaying());
        assertNull(notification(1));
        assertEquals(com.bravinex.phone.audioplay.R.drawable.play_radio, image(button));
        // "next" and "prev" are posted together with the "play" that follows, which replaces them
        assertEquals(Arrays.asList("play", "play", "pause", "play", "play", "close"), states);

        // the screen's end unbinds the play view
        screenController.destroy();
        // No connections may remain bound once the screen is destroyed.
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }

    /** A new start plays the song it brings; the service's end releases the player. */
    @Test
    public void aNewStartPlaysItsSongAndTheEndReleasesThePlayer() {
        PlayerManager.getInstance().setSongInfo(song(base, "one", 2000));
        // The first start plays "one", the song set on PlayerManager just before.
        ServiceController<MusicService> controller = Robolectric.buildService(MusicService.class).create().startCommand(0, 1);
        PlayerManager.getInstance().setSongInfo(song(base, "two", 2000));
        // A second start, with start id 2, picks up the song set in between, so the notification
        // switches to "two".
        controller.startCommand(0, 2);
        idle(100);
        assertEquals("two", ((TextView) shade(1).findViewById(R.id.tv_notification_song_name)).getText().toString());

        // The player is kept in a local so its shadow state can still be read after destroy.
        MediaPlayer player = controller.get().mediaPlayer;
        controller.destroy();
        // END is the state a released MediaPlayer reaches.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    /** A song that cannot be opened drops the player and shows playback closed. */
    @Test
    public void aSongThatCannotBeOpenedClosesPlayback() {
        List<String> states = record(MusicService.ACTIVITY_EVENT_KEY);
        SongInfo gone = song(base, "gone", 1000);
        // The song's album string is its data source; registering an IOException for it makes
        // opening this song fail.
        ShadowMediaPlayer.addException(DataSource.toDataSource(gone.getAlbum()), new IOException("not found"));
        MusicService.getPlaylist().add(gone);
        // Only create runs here, so no start command plays anything before playIndex(0).
        MusicService service = Robolectric.buildService(MusicService.class).create().get();
        service.playIndex(0);
        idle(100);
        // After the open fails the service holds no player, and the only event posted is "close".
        assertNull(service.mediaPlayer);
        assertEquals(Arrays.asList("close"), states);
    }

    /** A tap on the notification body brings the current screen's task back. */
    @Test
    public void notificationTapReturnsToTheApp() throws Exception {
        MusicServiceActivity screen = Robolectric.setupActivity(MusicServiceActivity.class);
        PlayerManager.getInstance().setSongInfo(song(base, "one", 2000));
        Robolectric.buildService(MusicService.class).create().startCommand(0, 1);
        idle(100);

        // The notification's content intent is unwrapped and handed to NotificationClickReceiver2
        // by hand, as a tap would deliver it.
        Intent tap = shadowOf(notification(1).contentIntent).getSavedIntent();
        new NotificationClickReceiver2().onReceive(app, tap);
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getClass().getName(), back.getComponent().getClassName());
        assertTrue(back.hasCategory(Intent.CATEGORY_LAUNCHER));
        // assertEquals on the whole flag set means no flag other than these two may be set on the
        // return intent.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED, back.getFlags());
    }

    /** prev and next wrap around the list; the end of a song plays the next one. */
    @Test
    public void wrapsAroundAndAdvancesOnCompletion() {
        // Three songs, each created with the length 1000, so completion timing below is
        // predictable.
        MusicService.setPlaylist(new ArrayList<>(Arrays.asList(
                song(base, "a", 1000), song(base, "b", 1000), song(base, "c", 1000))));
        MusicService service = Robolectric.buildService(MusicService.class).create().get();
        service.playIndex(0);
        // prev from the first index wraps to the last: 0 becomes 2.
        service.prev();
        assertEquals(2, service.currentIndex);
        // next from the last index wraps to the first: 2 becomes 0.
        service.next();
        assertEquals(0, service.currentIndex);
        service.next();
        assertEquals(1, service.currentIndex);

        // idle(1100) runs past the end of song "b", and its completion moves the index from 1 to
        // 2.
        idle(1100);
        assertEquals(2, service.currentIndex);
        // The end of "c" wraps the index back to 0, and playback carries on.
        idle(1000);
        assertEquals(0, service.currentIndex);
        assertTrue(service.mediaPlayer.isPlaying());
    }
}
