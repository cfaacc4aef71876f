/*
 * Exercises MusicService2's keep-alive playback against a local BackendServer that serves the
 * songs. Each test sets the service's static playlist and flags, drives it through playIndex,
 * next, audio-focus and network callbacks and bus events, and advances the main looper with idle.
 * It then checks the player, the notification text and the states recorded on the activity
 * channel.
 */
package com.bravinex.phone.audioplay.service;

import static com.bravinex.phone.audioplay.MusicTests.idle;
import static com.bravinex.phone.audioplay.MusicTests.record;
import static com.bravinex.phone.audioplay.MusicTests.shade;
import static com.bravinex.phone.audioplay.MusicTests.song;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.bravinex.phone.base.utils.LiveDataBus;
import com.bravinex.phone.elronor.ui.activity.MusicServiceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.receiver.NotificationClickReceiver2;
import host.BackendServer;
import host.Media;
import shared.player.modules.audio.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KeepAlivePlayerTest {

    private BackendServer backend;
    /**
     * Base URL returned by backend.start(), prefixed to every song's Uri.
     */
    private String base;
    private Application app;

    @Before
    public void setUp() throws Exception {
        backend = new BackendServer();
        base = backend.start();
        Media.install();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Stops the server after each test.
        backend.stop();
    }

    /** The keep-alive player plays on, moves to the next song at the end, and yields to other audio. */
    @Test
    public void keepAlivePlayerAdvancesAndPausesOnFocusLoss() {
        // Recording starts before playback so that every state is captured.
        List<String> states = record(MusicService2.ACTIVITY_EVENT_KEY);
        // stopped is static and is set by shutdown. A stale true value would make the next start
        // stop the service.
        MusicService2.stopped = false;
        // The playlist is static and is replaced for each test.
        MusicService2.setPlaylist(new ArrayList<>());
        MusicService2.addSong(song(base, "a", 1000));
        MusicService2.addSong(song(base, "b", 5000));
        MusicService2 service = Robolectric.buildService(MusicService2.class).create().startCommand(0, 1).get();
        // The notification must exist before shade(1) reads it.
        service.showPlayControlNotification(PendingIntent.getBroadcast(app, 0,
                new Intent(app, NotificationClickReceiver2.class), PendingIntent.FLAG_IMMUTABLE));
        service.bindNotificationObserver(Robolectric.setupActivity(MusicServiceActivity.class));

        service.playIndex(0);
        // 150 ms lets playback of "a" start.
        idle(150);
        assertTrue(service.mediaPlayer.isPlaying());
        assertEquals("a", ((TextView) shade(1).findViewById(R.id.tv_notification_song_name)).getText().toString());

        // 1 100 ms passes the 1 000 ms end of "a". Completion advances to index 1 and plays "b".
        idle(1100);
        assertEquals(1, service.currentIndex);
        assertTrue(service.mediaPlayer.isPlaying());
        assertEquals("b", ((TextView) shade(1).findViewById(R.id.tv_notification_song_name)).getText().toString());

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Takes the listener from the service's last focus request. LOSS acts as another app
        // taking the audio.
        shadowOf(audio).getLastAudioFocusRequest().audioFocusRequest.getOnAudioFocusChangeListener()
                .onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        idle(50);
        assertFalse(service.mediaPlayer.isPlaying());

        // "play" on the notification channel resumes playback.
        LiveDataBus.getInstance().getStickyLiveData(MusicService2.NOTIFICATION_EVENT_KEY).setValue("play");
        idle(50);
        assertTrue(service.mediaPlayer.isPlaying());
        // States in order: play for "a", next and play for "b", pause on focus loss, play from the
        // notification.
        assertEquals(Arrays.asList("play", "next", "play", "pause", "play"), states);
    }

    /** Focus lost before any song changes nothing; the service's end releases the player and its callbacks. */
    @Test
    public void focusLossBeforeASongAndTheEndOfTheService() {
        MusicService2.setPlaylist(new ArrayList<>(Arrays.asList(song(base, "a", 5000))));
        ServiceController<MusicService2> controller = Robolectric.buildService(MusicService2.class).create();
        MusicService2 service = controller.get();
        // create has already requested focus. A loss with no player yet must not throw.
        shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest()
                .audioFocusRequest.getOnAudioFocusChangeListener().onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);

        service.showPlayControlNotification(PendingIntent.getBroadcast(app, 0,
                new Intent(app, NotificationClickReceiver2.class), PendingIntent.FLAG_IMMUTABLE));
        service.playIndex(0);
        idle(100);
        MediaPlayer player = service.mediaPlayer;
        // destroy releases the player and unregisters the network callback.
        controller.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertTrue(shadowOf(app.getSystemService(ConnectivityManager.class)).getNetworkCallbacks().isEmpty());
    }

    /** The network's return reloads the playing song on the main thread; a song that cannot be opened closes playback. */
    @Test
    public void networkReturnReloadsOnTheMainThreadAndABadSongCloses() throws Exception {
        List<String> states = record(MusicService2.ACTIVITY_EVENT_KEY);
        // Uri of the "gone" song; opening it now throws IOException.
        String gone = song(base, "gone", 1000).getAlbum();
        ShadowMediaPlayer.addException(DataSource.toDataSource(gone), new IOException("not found"));
        MusicService2.setPlaylist(new ArrayList<>(Arrays.asList(song(base, "a", 5000), song(base, "gone", 1000))));
        MusicService2 service = Robolectric.buildService(MusicService2.class).create().get();
        service.showPlayControlNotification(PendingIntent.getBroadcast(app, 0,
                new Intent(app, NotificationClickReceiver2.class), PendingIntent.FLAG_IMMUTABLE));
        service.playIndex(0);
        idle(100);

        ConnectivityManager.NetworkCallback callback = shadowOf(app.getSystemService(ConnectivityManager.class))
                .getNetworkCallbacks().iterator().next();
        // Calls onAvailable from a non-main thread.
        Thread connectivity = new Thread(() -> callback.onAvailable(ShadowNetwork.newInstance(1)));
        connectivity.start();
        connectivity.join();
        // Right after join the player is unchanged, because the reload waits for the main thread.
        assertTrue("the player is left to the main thread", service.mediaPlayer.isPlaying());
        // idle runs the posted reload. Playback continues and a second "play" is recorded.
        idle(100);
        assertTrue(service.mediaPlayer.isPlaying());
        assertEquals(Arrays.asList("play", "play"), states);

        // next moves to "gone", whose setDataSource throws.
        service.next();
        idle(100);
        // The failed song leaves no player, and "close" is the last state.
        assertNull(service.mediaPlayer);
        assertEquals("close", states.get(states.size() - 1));
    }

    /** A start keeps the service running until shutdown; after it, a start stops the service. */
    @Test
    public void startsKeepItAliveUntilShutdown() {
        MusicService2.stopped = false;
        ServiceController<MusicService2> controller = Robolectric.buildService(MusicService2.class).create().startCommand(0, 1);
        // A start before shutdown keeps the service running.
        assertFalse(shadowOf(controller.get()).isStoppedBySelf());

        // shutdown sets the static flag. The next start then stops the service.
        MusicService2.shutdown();
        controller.startCommand(0, 2);
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }
}
