/*
 * Checks the usage statistics code against BackendServer. setUp starts the server and points
 * app.host.url, stat.ip.url and stat.host.url at it, and tearDown restores the last two. One test
 * runs the app's SDK init and waits for the launch record, carrying device details and the IP, to
 * reach the server and leave the local StatDatabase. Another checks that records stay until a post
 * succeeds, and a third captures System.out to see a fragment's resume logged.
 */
package stat.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;

import app.ui.base.RealApplication;
import host.BackendServer;

/** Usage statistics against the stand-in server, which also answers the public IP lookup. */
@RunWith(RobolectricTestRunner.class)
public class StatCollectTest {

    /**
     * Read when the test instance is built, before setUp overwrites it, so tearDown can put the
     * values back.
     */
    private final String ipUrl = System.getProperty("stat.ip.url");
    private final String hostUrl = System.getProperty("stat.host.url");
    private BackendServer backend;
    private String url;
    private Application app;

    @Before
    public void setUp() {
        backend = new BackendServer();
        url = backend.start();
        System.setProperty("app.host.url", url);
        // The IP lookup also goes to this server, so the ip in the record comes from it. The test
        // expects 127.0.0.1.
        System.setProperty("stat.ip.url", url + "cityjson?ie=utf-8");
        System.setProperty("stat.host.url", url + "stat");
        app = (Application) RuntimeEnvironment.getApplication().getApplicationContext();
    }

    @After
    public void tearDown() {
        System.setProperty("stat.ip.url", ipUrl);
        System.setProperty("stat.host.url", hostUrl);
        backend.stop();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // idle() runs only the tasks already due and does not advance the clock. The limit is
            // 10 s of wall time.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Each launch after consent is recorded and sent with the device profile and the public IP. */
    @Test
    public void launchesAreSentWithTheDeviceAndItsAddress() throws Exception {
        ((RealApplication) app).initSdk(app);
        await(() -> backend.stats().size() == 1);
        JsonObject record = backend.stats().get(0);
        assertEquals("launch", record.get("event").getAsString());
        assertEquals("127.0.0.1", record.getAsJsonObject("device").get("ip").getAsString());
        assertEquals(app.getPackageName(), record.getAsJsonObject("device").get("appPackageName").getAsString());
        // the record the host took is deleted
        await(() -> !new StatDatabase(app).loadStats().has("ids"));

        // a later launch opens the database file that is already there
        ((RealApplication) app).initSdk(app);
        await(() -> backend.stats().size() == 2);
    }

    /** Records stay until the stats host takes them; a dwell record carries its time. */
    @Test
    public void recordsStayUntilTheHostTakesThem() throws Exception {
        StatDatabase database = new StatDatabase(app);
        // One dwell record is inserted and its time set to 30. The host later receives that time
        // in the dbd field.
        database.updateStatTime(database.insertStat("dwell", "{\"dub\":11}"), 30);
        // A path that does not collect makes the post return false and leaves the record in place.
        // Posting again to the stat path returns true and empties the database.
        System.setProperty("stat.host.url", url + "nothing");
        assertFalse(new HttpClient().httpPostJsonRequest(database, "/collect", new JSONObject()));
        assertEquals(1, database.loadStats().getJSONArray("ids").length());

        System.setProperty("stat.host.url", url + "stat");
        assertTrue(new HttpClient().httpPostJsonRequest(database, "/collect", new JSONObject()));
        assertEquals(30, backend.stats().get(0).get("dbd").getAsInt());
        assertFalse(database.loadStats().has("ids"));
    }

    /** The activities' fragments are logged as they resume and pause. */
    @Test
    public void fragmentsAreLogged() {
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Autoflush makes each print reach the buffer at once. The finally block restores
        // System.out even if the activity setup throws.
        System.setOut(new PrintStream(log, true));
        try {
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            activity.getSupportFragmentManager().beginTransaction().add(new Fragment(), "page").commitNow();
            // Finishing and idling runs the fragment's pause callbacks as well. Only the resume
            // line is asserted.
            activity.finish();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            System.setOut(out);
        }
        assertTrue(log.toString().contains("onFragmentResumed:" + Fragment.class.getName()));
    }
}
