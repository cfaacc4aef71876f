/*
 * Launches SplashActivity from a launcher intent against the ShellTestBase backend and follows it
 * through the consent dialog, the gray-mode setting, the two ads and the move to HomeActivity.
 * idle advances the main looper by virtual seconds to run the splash's timers, and await covers
 * replies that arrive from the network thread. Consent is read back from the PRIVACY_POLICY
 * preferences and gray mode from GRAY_MODE. nextStarted consumes each intent, so a later null
 * proves that nothing more was started.
 */
package com.bravinex.phone.elronor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravinex.phone.elronor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import com.google.gson.JsonArray;

import java.net.ServerSocket;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.TimeUnit;

/** Start: consent, gray mode, ads, then Home. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends ShellTestBase {

    /**
     * Kept in a field so a test can pause, stop and restart the same activity.
     */
    private ActivityController<SplashActivity> controller;

    private SplashActivity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, SplashActivity.class);
        // setup() takes the activity through create, start and resume, so the consent dialog is
        // already showing when launch returns.
        controller = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        return controller.get();
    }

    private boolean agreed() {
        return app.getSharedPreferences("PRIVACY_POLICY", 0).getBoolean("IS_AGREE", false);
    }

    private static void idle(int seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    @Test
    public void agreeStartsTheAppAndPlaysTheAdsBeforeHome() {
        SplashActivity splash = launch();
        Dialog consent = dialogWith(R.id.tv_confirm_confirm);
        consent.findViewById(R.id.tv_confirm_confirm).performClick();
        // The click only dismisses the dialog. The flag is not stored until one virtual second
        // later.
        assertFalse(consent.isShowing());
        assertFalse(agreed());
        idle(1);
        assertTrue(agreed());

        // the first ad counts down its 3 s without a skip, showing its own picture
        TextView skip = splash.findViewById(R.id.tv_splash_skip);
        ImageView image = splash.findViewById(R.id.iv_splash_image);
        // The first ad is ready once its countdown reads "3" and its picture has loaded. The skip
        // view stays disabled during this ad.
        await(() -> "3".equals(skip.getText().toString()) && image.getDrawable() != null);
        assertFalse(skip.isEnabled());
        // The gray-mode start time is stored once the gray-mode reply arrives, even when today is
        // not a gray day.
        await(() -> app.getSharedPreferences("GRAY_MODE", 0).getString("GRAY_START_TIME", null) != null);

        // the second lets the user skip, and its picture, not a link, opens nothing; after both, Home
        idle(3);
        // After three virtual seconds the second ad shows, and its skip view is enabled and reads
        // the skip text.
        assertEquals(app.getString(R.string.common_step_skip), skip.getText().toString());
        assertTrue(skip.isEnabled());
        image.performClick();
        assertNull(nextStarted());
        assertFalse(splash.isFinishing());
        // Two more seconds end the second ad, Home starts and the splash finishes.
        idle(2);
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void disagreeClosesAndALaterLaunchAfterConsentAsksNoMore() {
        SplashActivity splash = launch();
        // Declining finishes the splash. The two idle seconds show that nothing queued afterwards
        // stores consent or a gray-mode setting.
        dialogWith(R.id.tv_confirm_cancel).findViewById(R.id.tv_confirm_cancel).performClick();
        assertTrue(splash.isFinishing());
        idle(2);
        assertFalse(agreed());
        assertFalse(app.getSharedPreferences("GRAY_MODE", 0).contains("IS_GRAY"));

        // With consent already stored, the next launch shows no dialog and goes straight into the
        // ad countdown.
        agree();
        SplashActivity again = launch();
        assertNull(dialogWith(R.id.tv_confirm_confirm));
        TextView skip = again.findViewById(R.id.tv_splash_skip);
        await(() -> "3".equals(skip.getText().toString()));
    }

    @Test
    public void agreementLinksAndTheAdOpenTheBrowserAndHomeFollows() {
        SplashActivity splash = launch();
        TextView message = dialogWith(R.id.tv_confirm_message).findViewById(R.id.tv_confirm_message);
        // The consent message carries exactly two links: the user agreement first, then the
        // privacy policy. Each one starts an intent with a url extra.
        ClickableSpan[] links = ((Spanned) message.getText()).getSpans(0, message.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(message);
        assertTrue(nextStarted().getStringExtra("url").endsWith("/page/user_agreement.html"));
        links[1].onClick(message);
        assertTrue(nextStarted().getStringExtra("url").endsWith("/page/privacy_policy.html"));

        dialogWith(R.id.tv_confirm_confirm).findViewById(R.id.tv_confirm_confirm).performClick();
        idle(1);
        View detail = splash.findViewById(R.id.tv_splash_detail);
        // The linked ad shows its detail view, and clicking its picture opens BrowserActivity on
        // the backend base URL plus "page/ad-spring".
        await(() -> detail.getVisibility() == View.VISIBLE);
        splash.findViewById(R.id.iv_splash_image).performClick();
        Intent browser = nextStarted();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals(backend.start() + "page/ad-spring", browser.getStringExtra("url"));

        // the timer leaves Home to the return from the browser
        controller.pause().stop();
        // Pausing and stopping the splash, as the browser on top would, holds back the timer: six
        // virtual seconds pass without Home. Restarting and resuming then starts Home at once.
        idle(6);
        assertNull(nextStarted());
        controller.restart().resume();
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void grayModeIsStoredAndAppliedInsideItsWindow() throws Exception {
        JsonArray today = new JsonArray();
        // Today's date in MM-dd form is added to grayMode.days before the backend restarts, which
        // makes today a gray day.
        today.add(LocalDate.now().format(DateTimeFormatter.ofPattern("MM-dd")));
        backendWith(data -> data.getAsJsonObject("grayMode").add("days", today));
        agree();

        View window = launch().getWindow().getDecorView();
        // The test takes a hardware layer on the decor view as the sign that gray mode is applied,
        // and it also expects IS_GRAY stored as true.
        await(() -> window.getLayerType() == View.LAYER_TYPE_HARDWARE);
        assertTrue(app.getSharedPreferences("GRAY_MODE", 0).getBoolean("IS_GRAY", false));
    }

    @Test
    public void withoutAdsTheSkipLeadsHome() throws Exception {
        agree();
        // The socket is bound to a free port but never answers, so the splash's requests get no
        // reply. After ten virtual seconds nothing has started, and the skip view is showing.
        ServerSocket silent = new ServerSocket(0);
        System.setProperty("app.host.url", "http://127.0.0.1:" + silent.getLocalPort() + "/");
        SplashActivity splash = launch();
        idle(10);
        assertNull(nextStarted());
        TextView skip = splash.findViewById(R.id.tv_splash_skip);
        assertTrue(skip.isShown());
        skip.performClick();
        Intent home = nextStarted();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The Home intent from the skip carries a fragmentClass extra.
        assertNotNull(home.getSerializableExtra("fragmentClass"));
        assertTrue(splash.isFinishing());

        // so does the end of a failed request, once: the skipped splash starts nothing more
        silent.close();
        // Once the socket is closed, requests fail at once, so the new splash finishes by itself
        // and exactly one Home start follows.
        SplashActivity waiting = launch();
        await(waiting::isFinishing);
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(nextStarted());
    }
}
