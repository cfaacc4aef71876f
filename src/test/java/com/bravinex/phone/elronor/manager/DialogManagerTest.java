package com.bravinex.phone.elronor.manager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.activity.ComponentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.elronor.core.base.CacheClearEvent;
import app.ui.dialog.ConfirmDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogManagerTest {

    public static class Host extends ComponentActivity {
    }

    private ActivityController<Host> controller;
    private DialogManager manager;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(Host.class).setup();
        manager = DialogManager.getInstance(controller.get());
    }

    private CacheClearEvent dialog(String message) {
        return new ConfirmDialog.Builder(controller.get()).setMessage(message).create();
    }

    @Test
    public void showsOneAtATimeAndTheNextOnDismiss() {
        CacheClearEvent first = dialog("first");
        CacheClearEvent second = dialog("second");
        manager.enqueue(first);
        manager.enqueue(second);
        assertTrue(first.isShowing());
        assertFalse(second.isShowing());

        first.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(first.isShowing());
        assertTrue(second.isShowing());
    }

    @Test
    public void rejectsNullAndShowingDialogs() {
        CacheClearEvent first = dialog("first");
        manager.enqueue(first);
        assertThrows(IllegalStateException.class, () -> manager.enqueue(null));
        assertThrows(IllegalStateException.class, () -> manager.enqueue(first));
    }

    @Test
    public void dismissAllClosesTheHeadAndDropsTheRest() {
        CacheClearEvent first = dialog("first");
        CacheClearEvent second = dialog("second");
        manager.enqueue(first);
        manager.enqueue(second);
        manager.dismissAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(first.isShowing());
        assertFalse(second.isShowing());
    }

    @Test
    public void ownerDestroyedDismissesAndForgetsTheManager() {
        CacheClearEvent first = dialog("first");
        manager.enqueue(first);
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(first.isShowing());
        assertTrue(DialogManager.getInstance(controller.get()) != manager);
    }
}
