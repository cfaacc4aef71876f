/*
 * Builds the home screen through Robolectric after agree(), either from the intent the splash
 * starts or from a shortcut intent, and waits until the view pager has an adapter before checking
 * anything. Pages, navigation rows and dialogs come from the test backend's data, which
 * backendWith alters per test. controller and pager hold the activity and its pager across helper
 * calls, so open must run before pages(). The tests cover page order, the debug pages, the forced
 * and the offered update, the notice dialog, shortcut routing, behaviour before consent and the
 * double-back exit.
 */
package com.bravinex.phone.elronor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bravinex.phone.base.utils.LiveDataBus;
import com.bravinex.phone.elronor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.common.core.client.ui.fragment.FoundFragment;
import app.common.core.client.ui.fragment.HomeFragment;
import app.common.core.client.ui.fragment.LiveFragment;
import app.common.core.client.ui.fragment.MessageFragment;
import app.common.core.client.ui.fragment.MineFragment;
import app.common.core.client.ui.fragment.WebFragment;
import app.ui.fragment.MyFragment;
import app.ui.fragment.PublishFragment;
import app.ui.fragment.ServiceFragment;
import stat.collect.StatDatabase;

/** Home: pages from the module list, update, notice, shortcuts, exit. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends ShellTestBase {

    /**
     * Kept so shortcut tests can pause the same activity, hand it a new intent and resume it.
     */
    private ActivityController<HomeActivity> controller;
    /**
     * Set by open and read by pages().
     */
    private ViewPager pager;

    /** Home as the splash opens it, once its pages are there */
    private HomeActivity open(Intent intent) {
        agree();
        controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        pager = controller.get().findViewById(R.id.vp_home_pager);
        // The adapter is set only after setup returns, so await polls until it is there.
        await(() -> pager.getAdapter() != null);
        // a frame, for the lists' layout
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return controller.get();
    }

    private HomeActivity openFromSplash() {
        HomeActivity.start(app);
        // Follows the splash path: start() records an intent, and the activity is built from that
        // same intent.
        return open(nextStarted());
    }

    private List<Class<?>> pages() {
        List<Class<?>> pages = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // getItem gives the fragment at each position, so the list holds classes in pager
            // order; the adapter must be a FragmentAdapter for the cast to hold.
            pages.add(((app.core.mobile.base.FragmentAdapter<?>) pager.getAdapter()).getItem(i).getClass());
        }
        return pages;
    }

    @Test
    public void pagesFollowTheModuleListInTheirFixedOrder() {
        HomeActivity home = openFromSplash();
        // Five release pages with one navigation row each, starting on page 0.
        assertEquals(List.of(PublishFragment.class, LiveFragment.class, ServiceFragment.class,
                WebFragment.class, MyFragment.class), pages());
        RecyclerView navigation = home.findViewById(R.id.rv_home_navigation);
        assertEquals(5, navigation.getAdapter().getItemCount());
        assertEquals(0, pager.getCurrentItem());

        // Tapping row 3 moves the pager to page 3; the icon's selected state shows only after a
        // frame, hence the idle below.
        navigation.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals(3, pager.getCurrentItem());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(navigation.findViewHolderForAdapterPosition(3).itemView
                .findViewById(R.id.iv_home_navigation_icon).isSelected());
    }

    @Test
    public void debugBuildsAddTheFourDebugPages() {
        // Marking the app debuggable before the activity is built adds four pages after the five,
        // at positions 5 to 8.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        HomeActivity.startWithFragment(app, MineFragment.class);
        HomeActivity home = open(nextStarted());
        assertEquals(List.of(HomeFragment.class, FoundFragment.class, MessageFragment.class, MineFragment.class),
                pages().subList(5, 9));
        assertEquals(9, ((RecyclerView) home.findViewById(R.id.rv_home_navigation)).getAdapter().getItemCount());
        // startWithFragment(MineFragment) selects that class's page, here the last of nine, index
        // 8.
        assertEquals(8, pager.getCurrentItem());
    }

    @Test
    public void updateDialogShowsTheVersionAndInstallsTheCheckedDownload() throws Exception {
        // Only the minimum code changes; the offered version name and the notes come from the
        // unchanged backend data.
        backendWith(data -> data.getAsJsonObject("version").addProperty("forceMinCode", 10));
        openFromSplash();
        await(() -> dialogWith(R.id.tv_confirm_title) != null);
        Dialog update = dialogWith(R.id.tv_confirm_title);
        // The title carries the offered version name and the message carries the release notes.
        assertTrue(((TextView) update.findViewById(R.id.tv_confirm_title)).getText().toString().contains("2.0.0"));
        assertTrue(((TextView) update.findViewById(R.id.tv_confirm_message)).getText().toString().contains("新增市民服务专区"));
        // forced: installed version 1 is below the minimum
        assertFalse(update.findViewById(R.id.tv_confirm_cancel).isShown());

        update.findViewById(R.id.tv_confirm_confirm).performClick();
        List<Intent> started = new ArrayList<>();
        // Other launches may come before the install view, so each started intent is popped and
        // dropped until an ACTION_VIEW turns up.
        await(() -> {
            Intent next = nextStarted();
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
                started.add(next);
            }
            return !started.isEmpty();
        });
        // The install intent is typed with the Android package MIME type.
        assertEquals("application/vnd.android.package-archive", started.get(0).getType());
    }

    @Test
    public void noticeListsTheLinksAndOpensOne() {
        openFromSplash();
        await(() -> dialogWith(R.id.rv_notify) != null);
        Dialog notice = dialogWith(R.id.rv_notify);
        assertEquals("重要通知", ((TextView) notice.findViewById(R.id.tv_notify_title)).getText().toString());
        RecyclerView list = notice.findViewById(R.id.rv_notify);
        // The notice holds two links; tapping the first opens the browser with that link in its
        // url extra.
        assertEquals(2, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(nextStarted().getStringExtra("url").endsWith("page/tz-1"));

        notice.findViewById(R.id.iv_notify_ic_close).performClick();
        // The close icon dismisses the whole dialog.
        assertFalse(notice.isShowing());
    }

    @Test
    public void shortcutsOpenLivePagesSearchAndTheScanner() {
        Intent shortcut = new Intent(Intent.ACTION_VIEW).setClass(app, HomeActivity.class)
                .putExtra("shortcut_tab_index", 3);
        open(shortcut);
        assertEquals(1, pager.getCurrentItem());
        ViewPager live = controller.get().findViewById(R.id.vp_live_pager);
        await(() -> live.getAdapter() != null);
        assertEquals(2, live.getCurrentItem());

        // pause, newIntent, resume replays a shortcut on the running activity instead of creating
        // a new one.
        controller.pause().newIntent(new Intent(shortcut).putExtra("shortcut_tab_index", 1)).resume();
        assertEquals(SearchActivity.class.getName(), nextStarted().getComponent().getClassName());

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        controller.pause().newIntent(new Intent(shortcut).putExtra("shortcut_tab_index", 0)).resume();
        // The scanner is started from a later main-looper message, so the looper is drained before
        // the intent is read.
        ShadowLooper.idleMainLooper();
        assertEquals(ScanActivity.class.getName(), nextStarted().getComponent().getClassName());
        // the scanner's result opens in the browser
        LiveDataBus.getInstance().getStickyLiveData("qrcode").setValue("https://h5.app.example/scan");
        Intent browser = nextStarted();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("https://h5.app.example/scan", browser.getStringExtra("url"));
    }

    @Test
    public void aShortcutBeforeConsentOpensSearchAndRecordsNoUse() {
        Intent shortcut = new Intent(Intent.ACTION_VIEW).setClass(app, HomeActivity.class)
                .putExtra("shortcut_tab_index", 1);
        // No agree() here: the activity is built before consent is given.
        controller = Robolectric.buildActivity(HomeActivity.class, shortcut).setup();
        // Search is started later than setup, so the test waits for a started activity before
        // popping it.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(SearchActivity.class.getName(), nextStarted().getComponent().getClassName());
        // statistics wait for consent
        assertFalse(new StatDatabase(app).loadStats().has("ids"));
    }

    @Test
    public void theShippedUpdateWaitsAndASecondBackLeaves() {
        HomeActivity home = openFromSplash();
        // the shipped release is offered, not forced
        await(() -> dialogWith(R.id.tv_confirm_cancel) != null);
        TextView later = dialogWith(R.id.tv_confirm_cancel).findViewById(R.id.tv_confirm_cancel);
        assertEquals(app.getString(R.string.update_later), later.getText().toString());
        later.performClick();
        // Once "later" is tapped the dialog is gone, so dialogWith finds nothing.
        assertNull(dialogWith(R.id.tv_confirm_cancel));
        home.onBackPressed();
        assertEquals(app.getString(R.string.home_exit_hint), ShadowToast.getTextOfLatestToast());
        // The first back press only shows the exit hint; a second later the activity is still not
        // finishing, and only the second press finishes it.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertFalse(home.isFinishing());
        home.onBackPressed();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertTrue(home.isFinishing());
    }

    @Test
    public void shortcutAboutAndCopyScreensStart() {
        agree();
        // Each screen only has to start: the shortcut screen wires its remove button, and the
        // other two do not finish on creation.
        ShortcutActivity shortcut = Robolectric.buildActivity(ShortcutActivity.class).setup().get();
        assertTrue(shortcut.findViewById(R.id.btn_shortcut_dynamic_remove).hasOnClickListeners());
        assertFalse(Robolectric.buildActivity(AboutActivity.class).setup().get().isFinishing());
        assertFalse(Robolectric.buildActivity(app.elronor.action.CopyActivity.class).setup().get().isFinishing());
    }
}
