/*
 * Base for the account-screen tests. Before each test it starts a fresh BackendServer, points the
 * app.host.url property at it and clears the saved user; after each test it stops the server. The
 * helpers open activities through Robolectric, type into and tap views by id, and wait on
 * conditions by idling the main looper in a polling loop, which lets replies from network threads
 * be delivered. codeLogin combines these into a full SMS login that other tests build on.
 */
package com.bravinex.phone.elronor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.bravinex.phone.elronor.widget.MyLoginEditTextLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import app.manager.UserManager;
import host.BackendServer;

/** The account screens against the backend stand-in, with the app's host pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AccountTestCase {

    protected BackendServer backend;
    protected Application app;

    @Before
    public void startBackend() {
        backend = new BackendServer();
        // start() returns the server's base address; it is set as app.host.url before any screen
        // is opened, so the screens' requests go to this server.
        System.setProperty("app.host.url", backend.start());
        app = (Application) RuntimeEnvironment.getApplication().getApplicationContext();
        // Clearing the user keeps a login from an earlier test out of this one.
        UserManager.getInstance().clearUser();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Runs the main looper until the condition holds, while OkHttp works on its own threads. */
    protected static void await(String what, BooleanSupplier condition) {
        // The deadline is ten seconds of wall time, not looper time, because the server and OkHttp
        // run on real threads.
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            // The looper is idled before each check, so callbacks that the network threads posted
            // run first; between checks the loop sleeps 10 ms.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                // The message includes the latest toast, so an error toast from the screen shows
                // up in the failure.
                throw new AssertionError("no " + what + " within 10 s; last toast: " + toast());
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void awaitToast(String text) {
        await("toast " + text, () -> text.equals(toast()));
    }

    protected static String toast() {
        CharSequence text = ShadowToast.getTextOfLatestToast();
        // Returns null when no toast has been shown, so text.equals in awaitToast returns false
        // instead of throwing.
        return text == null ? null : text.toString();
    }

    protected static <A extends Activity> A open(Class<A> type, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(type, intent);
        // setup() takes the activity through create, start and resume, so the returned screen is
        // ready for input.
        return controller.setup().get();
    }

    /** The screen the activity started last, opened as the activity manager would */
    @SuppressWarnings("unchecked")
    protected static <A extends Activity> A follow(Activity from, Class<A> type) {
        // getNextStartedActivity removes the intent it returns, so each call follows a different
        // start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    protected static EditText field(Activity activity, int id) {
        View view = activity.findViewById(id);
        // The id may name either the custom layout, whose inner EditText is used, or a plain
        // EditText; any other view fails the cast.
        return view instanceof MyLoginEditTextLayout ? ((MyLoginEditTextLayout) view).getEditText() : (EditText) view;
    }

    protected static void type(Activity activity, int id, String text) {
        field(activity, id).setText(text);
    }

    protected static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * The id must name a MyLoginEditTextLayout; the tap goes to its code view.
     */
    protected static void tapCode(Activity activity, int id) {
        ((MyLoginEditTextLayout) activity.findViewById(id)).getCodeView().performClick();
    }

    /** Waits for a confirm-style dialog (not the loading one) to show */
    protected static void awaitDialog() {
        // Only the most recent dialog is examined, and it must be showing and hold the confirm
        // content view.
        await("dialog", () -> {
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing()
                    && dialog.findViewById(com.bravinex.phone.elronor.R.id.ll_confirm_content) != null;
        });
    }

    /** Fills the latest dialog's text fields in order and taps its confirm button */
    protected static void confirmDialog(String... texts) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.view.ViewGroup content = dialog.findViewById(com.bravinex.phone.elronor.R.id.ll_confirm_content);
        // The i-th text goes to the i-th child of the content view, which must be an EditText; a
        // null entry leaves that field as it is.
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                ((EditText) content.getChildAt(i)).setText(texts[i]);
            }
        }
        dialog.findViewById(com.bravinex.phone.elronor.R.id.tv_confirm_confirm).performClick();
        // Idling after the click runs whatever the confirm button posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs a phone in by SMS code on the login screen; a new phone becomes a new user */
    protected void codeLogin(String phone) {
        LoginOldActivity login = open(LoginOldActivity.class, null);
        type(login, com.bravinex.phone.elronor.R.id.ll_login_phone_no, phone);
        tapCode(login, com.bravinex.phone.elronor.R.id.ll_login_phone_no);
        // The code is read from the backend once the request has reached it, and then typed into
        // the code field.
        await("sms code", () -> backend.smsCode(phone, 2) != null);
        type(login, com.bravinex.phone.elronor.R.id.ll_login_phone_code, backend.smsCode(phone, 2));
        tap(login, com.bravinex.phone.elronor.R.id.cb_login_checkbox);
        tap(login, com.bravinex.phone.elronor.R.id.btn_login);
        // Returns only once the login screen is finishing, which the tests take as a completed
        // login.
        await("login", login::isFinishing);
    }
}
