/*
 * Drives MusicService3 the way the radio page does. The service is created directly and its binder
 * registered, so a MusicPlayView2 bound on MusicServiceActivity reaches it; the view's
 * notification tap is a broadcast to NotificationClickReceiver. Playing a SongInfo, then clicking
 * the view's button and the buttons of shade(3), the test checks the player, the index, the icons,
 * the keep-alive fields and the recorded state and progress events. A second test checks that
 * MusicRoundProgressView returns its styled attributes to the pool.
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

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.bravinex.phone.audioplay.R;
import com.bravinex.phone.audioplay.view.MusicPlayView2;
import com.bravinex.phone.audioplay.view.MusicRoundProgressView;
import com.bravinex.phone.elronor.other.NotificationClickReceiver;
import com.bravinex.phone.elronor.ui.activity.MusicServiceActivity;
import com.xdandroid.hellodaemon.DaemonEnv;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

import app.manager.PlayerManager;
import app.model.SongInfo;
import host.BackendServer;
import host.Media;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RadioPlayerTest {

    /**
     * JUnit makes a new instance per test, so each test gets its own server, stopped in tearDown.
     */
    private final BackendServer backend = new BackendServer();

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The radio page's button plays and pauses; the notification skips, closes and leads back. */
    @Test
    public void radioButtonAndNotificationDriveTheRadio() throws Exception {
        String base = backend.start();
        Media.install();
        Application app = RuntimeEnvironment.getApplication();
        PlayerManager.getInstance().init(app);
        List<String> states = record(MusicService3.ACTIVITY_EVENT_KEY);
        // Progress events are only checked for having arrived at all, at the end of the radio
        // test.
        List<int[]> progress = record(MusicService3.PROGRESS_EVENT_KEY);
        MusicService3 service = Robolectric.buildService(MusicService3.class).create().get();
        // The binder is registered before the play view exists, so its bind always resolves to
        // this service instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService3.class),
                service.onBind(new Intent()));

        // as BrowserView builds it on the radio page
        ActivityController<MusicServiceActivity> pageController = Robolectric.buildActivity(MusicServiceActivity.class).setup();
        Activity page = pageController.get();
        // getPendingIntent is overridden so the notification tap becomes a broadcast to
        // NotificationClickReceiver, created immutable.
        MusicPlayView2 playView = new MusicPlayView2(page) {
            @Override
            public PendingIntent getPendingIntent() {
                return PendingIntent.getBroadcast(page, 0, new Intent(page, NotificationClickReceiver.class),
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            }
        };
        playView.registerLifecycle((LifecycleOwner) page);
        // The radio item carries only an artist, which the notification shows, and an album, which
        // holds the stream address.
        SongInfo radio = new SongInfo();
        radio.setArtist("FM100.8 AM1116");
        radio.setAlbum("https://stream.radio-page.example/fm/live.m3u8");
        MusicService3.play(radio);
        View button = playView.findViewById(R.id.iv_music_play);
        button.performClick(); // before the bind completes: ignored
        idle(100);
        // The ignored click leaves the play icon in place and creates no player.
        assertEquals(R.drawable.play_radio, image(button));
        assertNull(service.player);

        // The second click creates the player and starts the radio; idle(200) gives it time to
        // prepare.
        button.performClick();
        idle(200);
        assertTrue(service.player.isPlaying());
        assertEquals(R.drawable.pause_radio, image(button));
        assertEquals("FM100.8 AM1116", ((TextView) shade(3).findViewById(R.id.tv_notification_singer)).getText().toString());
        // Playing hands MusicService3 to DaemonEnv as the service to keep alive and records a
        // start for it.
        assertEquals(MusicService3.class, DaemonEnv.sServiceClass);
        assertEquals(MusicService3.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // A third click pauses and the icon returns to play.
        button.performClick();
        idle(100);
        assertFalse(service.player.isPlaying());
        assertEquals(R.drawable.play_radio, image(button));

        // a second programme joins the list; the notification skips between the two and wraps
        MusicService3.play(song(base, "news", 1000));
        // Adding a second item with play leaves the index on the radio at 0.
        assertEquals(0, service.currentIndex);
        // next moves to "news" at index 1, which starts playing.
        shade(3).findViewById(R.id.btn_notification_next).performClick();
        idle(200);
        assertEquals(1, service.currentIndex);
        assertTrue(service.player.isPlaying());
        // "news" was created with the length 1000, so idle(1100) passes its end and completion
        // wraps to index 0.
        idle(1100);
        assertEquals("the programme ended: on to the radio", 0, service.currentIndex);
        // previous from index 0 wraps to the last item, 1.
        shade(3).findViewById(R.id.btn_notification_previous).performClick();
        idle(200);
        assertEquals(1, service.currentIndex);

        Intent tap = shadowOf(notification(3).contentIntent).getSavedIntent();
        // The tap intent is delivered to the receiver by hand; it starts the page's activity
        // again.
        new NotificationClickReceiver().onReceive(app, tap);
        assertEquals(page.getClass().getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // close removes notification 3, sets shouldStop, resets the icon and posts "close" as the
        // last state.
        shade(3).findViewById(R.id.btn_notification_close).performClick();
        idle(100);
        assertNull(notification(3));
        assertTrue("closing ends the keep-alive", MusicService3.shouldStop);
        assertEquals(R.drawable.play_radio, image(button));
        assertEquals("close", states.get(states.size() - 1));
        assertFalse(progress.isEmpty());

        // the page's end unbinds the play view
        pageController.destroy();
        // Destroying the page unbinds the play view's one connection.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }

    /** The progress ring hands its attributes back to the pool once it has read them. */
    @Test
    public void progressRingRecyclesItsAttributes() {
        Application app = RuntimeEnvironment.getApplication();
        // Obtaining and recycling this array puts it back in the framework's TypedArray pool.
        TypedArray pooled = app.obtainStyledAttributes(null, R.styleable.RoundProgressView);
        pooled.recycle();
        // The view's constructor obtains the same styleable; if it recycles, the pooled instance
        // goes back again.
        new MusicRoundProgressView(app, null);
        // Identity comparison: only a returned array would be handed out again here.
        assertTrue("the ring's attributes are back in the pool",
                pooled == app.obtainStyledAttributes(null, R.styleable.RoundProgressView));
    }
}
