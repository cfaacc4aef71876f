/*
 * Static helpers shared by the music tests, which all run on Robolectric's paused main looper.
 * idle advances that looper. notification and shade fetch a posted notification and inflate its
 * custom view as the shade would show it. image reports which resource an ImageView was drawn
 * from. record collects the values a LiveDataBus channel delivers after subscription.
 */
package com.bravinex.phone.audioplay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bravinex.phone.base.utils.LiveDataBus;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.model.SongInfo;

/** The music tests' shared steps: songs served by the backend, the notification as drawn, the bus. */
public final class MusicTests {

    /**
     * Static helpers only; the class is not instantiated.
     */
    private MusicTests() {
    }

    /**
     * The album field carries the song's media Uri on the backend, and the tests use getAlbum() as
     * the player's data source.
     */
    public static SongInfo song(String base, String title, int millis) {
        SongInfo song = new SongInfo();
        song.setTitle(title);
        song.setArtist("artist " + title);
        song.setAlbum(base + "media/" + title + ".wav?ms=" + millis);
        return song;
    }

    public static void idle(long millis) {
        // Runs every task due within millis on the main looper and moves the clock by that amount.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static Notification notification(int id) {
        Application app = RuntimeEnvironment.getApplication();
        // Looks up the notification posted under this id through the shadow NotificationManager.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    /** The notification's custom view as the shade draws it (clicks send its PendingIntents). */
    public static View shade(int id) {
        Application app = RuntimeEnvironment.getApplication();
        // Applies the notification's RemoteViews into a fresh parent, giving the views the shade
        // would show.
        return notification(id).contentView.apply(app, new FrameLayout(app));
    }

    public static int image(View view) {
        // The resource id that the ImageView's drawable was created from.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    /** Every value the channel delivers from now on. */
    public static <T> List<T> record(String channel) {
        List<T> values = new ArrayList<>();
        LiveDataBus.StickyLiveData<T> data = LiveDataBus.getInstance().getStickyLiveData(channel);
        // LiveData hands its current value to a new observer at once. skip is 1 when a value
        // exists, which drops that replay. The array lets the lambda change the count.
        int[] skip = {data.getValue() == null ? 0 : 1};
        // observeForever is never removed, so recording lasts until the test ends.
        data.observeForever(value -> {
            // After the first skip the counter goes negative, and every later value passes.
            if (skip[0]-- <= 0) {
                values.add(value);
            }
        });
        return values;
    }
}
