/*
 * Checks the My tab inside a small host activity, both logged out and logged in. The host feeds
 * the tab two modules and attaches it synchronously, so the tab's views can be found as soon as
 * the activity is set up. Tests tap rows and check which screen was started, log in by phone code
 * or by QQ through the binding screen, and log out through the confirm dialog. Repeated taps on
 * the same control are spaced by later, so a click guard does not drop them while a tap counter
 * still links them.
 */
package com.bravinex.phone.elronor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravinex.phone.elronor.R;
import com.bravinex.phone.elronor.http.model.HttpHomeModule;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;

import app.manager.UserManager;
import app.share.ShareHelper;
import app.ui.base.BaseActivity;
import app.ui.fragment.MyFragment;

/** The My tab logged out and in, its rows, the update check and its debug trigger. */
public class MyFragmentTest extends AccountTestCase {

    /** A screen holding the tab, as the home screen does */
    public static class Host extends BaseActivity {
        @Override
        public int getLayoutId() {
            // The host has no layout of its own; the tab fills the window content.
            return 0;
        }

        @Override
        public void initView() {
        }

        @Override
        public void initData() {
            ArrayList<HttpHomeModule.HomeModule.HomeChildModule> modules = new ArrayList<>();
            for (String type : new String[]{"3", "1"}) {
                HttpHomeModule.HomeModule.HomeChildModule module = new HttpHomeModule.HomeModule.HomeChildModule();
                module.setModuleType(type);
                module.setModuleName("模块" + type);
                module.setLinkUrl("page/m" + type);
                modules.add(module);
            }
            // commitNow attaches the fragment before initData returns, so its views exist by the
            // time setup() completes.
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, MyFragment.newInstance(modules)).commitNow();
        }
    }

    /** The next tap: past @SingleClick's second (wall clock), within the counter's two (uptime) */
    private static void later() {
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            // An interrupted sleep fails the test instead of letting it continue with taps too
            // close together.
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    @Test
    public void theTabFollowsTheLoginAndOffersItsRows() {
        Host host = open(Host.class, null);
        View loginLayout = host.findViewById(R.id.ll_my_login);
        assertEquals(View.VISIBLE, loginLayout.getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.ll_my_user).getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.tv_my_exit).getVisibility());
        // Of the two modules the host supplies, only one child shows in ll_my_pre.
        assertEquals(1, ((LinearLayout) host.findViewById(R.id.ll_my_pre)).getChildCount());

        tap(host, R.id.tv_my_login_common);
        // The login row only starts LoginOldActivity; the login itself runs through codeLogin.
        Intent login = shadowOf(host).getNextStartedActivity();
        assertEquals(LoginOldActivity.class.getName(), login.getComponent().getClassName());

        codeLogin("13400000001");
        // After login the tab hides the login block and shows the phone number in the remark line.
        assertEquals(View.GONE, loginLayout.getVisibility());
        assertEquals("手机号码: 13400000001",
                ((TextView) host.findViewById(R.id.tv_my_user_remark)).getText().toString());

        tap(host, R.id.sb_my_account_security);
        assertEquals(SettingOldActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        tap(host, R.id.tv_my_exit);
        // Logout happens only after the dialog is confirmed, and the tab then shows the login
        // block again.
        confirmDialog();
        assertFalse(UserManager.getInstance().isLogin());
        assertEquals(View.VISIBLE, loginLayout.getVisibility());
    }

    @Test
    public void aQqSignInBindsAPhoneOnceAndThenLogsStraightIn() {
        // Consent is given and QQ is made to appear installed before the tab opens, so a tap on
        // the QQ icon reaches the sign-in.
        ShareHelper.setCollectionAuth(app, true);
        shadowOf(app.getPackageManager()).addPackage("com.tencent.mobileqq");
        Host host = open(Host.class, null);
        tap(host, R.id.iv_my_login_qq);
        await("bind screen", () -> shadowOf(host).peekNextStartedActivity() != null);
        // The first QQ sign-in has no phone on the server, so it has to go through binding.
        BindPhoneActivity bind = follow(host, BindPhoneActivity.class);
        type(bind, R.id.ll_bind_phone_no, "13400000002");
        tapCode(bind, R.id.ll_bind_phone_no);
        await("sms code", () -> backend.smsCode("13400000002", 0) != null);
        type(bind, R.id.ll_bind_phone_code, backend.smsCode("13400000002", 0));
        tap(bind, R.id.btn_bind);
        await("login", () -> UserManager.getInstance().isLogin());
        // The user name comes from the QQ account, not from the bound phone.
        assertEquals("QQ用户", ((TextView) host.findViewById(R.id.tv_my_user_name)).getText().toString());

        tap(host, R.id.tv_my_exit);
        confirmDialog();
        // Without this gap, the second QQ tap could be dropped as a repeated click.
        later();
        tap(host, R.id.iv_my_login_qq);
        await("login", () -> UserManager.getInstance().isLogin());
        assertEquals("手机号码: 13400000002",
                ((TextView) host.findViewById(R.id.tv_my_user_remark)).getText().toString());
        // The second sign-in logs in directly and leaves no started screen queued.
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void theFirstUpdateTapChecksAndTheFifthOpensTheDebugPage() {
        Host host = open(Host.class, null);
        tap(host, R.id.sb_my_update);
        // The first tap runs the update check, which shows the tip.
        await("update tip", () -> host.findViewById(R.id.tv_my_update_tip).getVisibility() == View.VISIBLE);
        // Taps two to five, each spaced by later, make five taps in all, and the fifth starts the
        // browser.
        for (int i = 2; i <= 5; i++) {
            later();
            tap(host, R.id.sb_my_update);
        }
        Intent next = shadowOf(host).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
        // The started browser intent must name the debug page host.
        assertTrue(next.toUri(0).contains("debugtbs.qq.com"));
    }

    @Test
    public void clearingTheCacheAsksFirst() {
        Host host = open(Host.class, null);
        tap(host, R.id.sb_my_cache);
        awaitDialog();
        confirmDialog();
        // After the dialog is confirmed, the test waits until the text of the cache row's second
        // child is no longer empty.
        await("cleared", () -> !((TextView) ((LinearLayout) host.findViewById(R.id.sb_my_cache)).getChildAt(1))
                .getText().toString().isEmpty());
    }
}
