/*
 * Base for the shell activity tests. Before each test it starts a fresh BackendServer and points
 * the app at it through the app.host.url system property, and it stops the server afterwards.
 * backendWith restarts the server on an edited copy of /backend.json. agree records consent and
 * runs the SDK init that the splash would run. await pumps the main looper so that replies posted
 * from the network thread get handled, and dialogWith and nextStarted find the showing dialog and
 * the next started activity.
 */
package com.bravinex.phone.elronor.ui.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import app.ui.base.RealApplication;
import host.BackendServer;

/** The shell's tests: the backend stand-in, consent, replies from the network thread. */
abstract class ShellTestBase {

    BackendServer backend;
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startBackend() {
        backend = new BackendServer();
        // start() returns the base URL, and the app builds its requests from this property.
        System.setProperty("app.host.url", backend.start());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Restarts the backend on its shipped data as the change edits it */
    void backendWith(Consumer<JsonObject> change) throws IOException {
        JsonObject data;
        // If /backend.json is missing, the null stream makes the InputStreamReader constructor
        // throw NullPointerException.
        try (Reader in = new InputStreamReader(getClass().getResourceAsStream("/backend.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        }
        change.accept(data);
        // The old server is stopped first, then the edited one starts, and the property is pointed
        // at its URL.
        backend.stop();
        backend = new BackendServer(data);
        System.setProperty("app.host.url", backend.start());
    }

    /** What the splash does once the user agrees */
    void agree() {
        // commit() writes synchronously, so the consent flag is stored before initSdk runs.
        app.getSharedPreferences("PRIVACY_POLICY", 0).edit().putBoolean("IS_AGREE", true).commit();
        ((RealApplication) app.getApplicationContext()).initSdk(app);
    }

    /** Runs the main looper until the condition holds */
    static void await(BooleanSupplier condition) {
        // Waits at most 15 s of wall time. Each round runs the posted main-looper tasks and then
        // sleeps 20 ms so background threads can post their replies.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The showing dialog that holds a view with that id */
    static Dialog dialogWith(int id) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The shown-dialog list keeps dismissed dialogs too, which is why isShowing is
            // checked. isShown also requires every ancestor of the view to be visible.
            View view = dialog.isShowing() ? dialog.findViewById(id) : null;
            if (view != null && view.isShown()) {
                return dialog;
            }
        }
        return null;
    }

    Intent nextStarted() {
        // Each call removes the intent it returns, and gives null when nothing more was started.
        return shadowOf(app).getNextStartedActivity();
    }
}
