/*
 * Exercises the browser activity, its BrowserView clients and the BrowserFragment tab under
 * Robolectric. The tests call the WebViewClient and WebChromeClient callbacks directly, with pages
 * served under app.host.url. They read back what the shadowed WebView loaded, reloaded or
 * evaluated, which activities were started and which dialogs showed, and they answer those dialogs
 * by tapping their views. The bridge tests feed jsbridge messages through onJsPrompt and look for
 * the reply script the view evaluates. agree(), nextStarted() and app come from the base class.
 */
package com.bravinex.phone.elronor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravinex.phone.audioplay.view.MusicPlayView2;
import com.bravinex.phone.elronor.R;
import com.bravinex.phone.elronor.http.model.UserInfo;
import com.bravinex.phone.elronor.widget.BrowserView;
import com.bravinex.phone.elronor.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import app.manager.UserManager;
import app.ui.fragment.BrowserFragment;

/** Browser screen, share and shortcut, fullscreen video, the view's clients, JS bridge, browser tab. */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest extends ShellTestBase {

    /**
     * The view of the screen opened last; web() and call() act on it, so each test opens a screen
     * before using them.
     */
    private BrowserView view;

    /** The browser the caller just started */
    private BrowserActivity open() {
        // nextStarted() supplies the intent that BrowserActivity.start sent, so the screen gets
        // the same extras a real start would give it.
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, nextStarted()).setup().get();
        view = browser.findViewById(R.id.wv_browser_view);
        return browser;
    }

    private BrowserActivity openPage() {
        agree();
        BrowserActivity.start(app, page("tz-1"));
        return open();
    }

    private static String page(String id) {
        // Builds URLs on the page/ path of the address held in app.host.url; for example, tz-1
        // becomes that address followed by page/tz-1.
        return System.getProperty("app.host.url") + "page/" + id;
    }

    private ShadowWebView web() {
        // The inner view is cast to the platform WebView so that its Robolectric shadow can report
        // loads, reloads and evaluated script.
        return shadowOf((android.webkit.WebView) view.getView());
    }

    private static void back(BrowserActivity browser) {
        // The key goes straight to onKeyDown, the path the activity uses both for going back in
        // history and for leaving fullscreen.
        browser.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** The view of the last showing dialog that holds one with that id */
    private static View inDialog(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searching from the newest dialog down means a dialog on top wins over an older one
        // holding the same id; dialogs no longer showing are skipped.
        for (int i = shown.size() - 1; i >= 0; i--) {
            View found = shown.get(i).isShowing() ? shown.get(i).findViewById(id) : null;
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError("no dialog shows " + id);
    }

    @Test
    public void theScreenLoadsWithTitleProgressRefreshHistoryErrorAndClose() {
        agree();
        BrowserActivity.start(app, page("tz-1"), "通知");
        BrowserActivity browser = open();
        // The URL and title passed to start() become the loaded page and the screen title.
        assertEquals(page("tz-1"), web().getLastLoadedUrl());
        assertEquals("通知", browser.getTitle().toString());

        View progress = browser.findViewById(R.id.pb_browser_progress);
        // The progress bar is visible between onPageStarted and onPageFinished.
        view.getWebViewClient().onPageStarted(view, page("tz-1"), null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        view.getWebViewClient().onPageFinished(view, page("tz-1"));
        assertEquals(View.GONE, progress.getVisibility());
        ((SmartRefreshLayout) browser.findViewById(R.id.sl_browser_refresh)).autoRefresh(0);
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(1, web().getReloadInvocations());

        // With history available, back goes back in the page instead of closing the screen.
        web().setCanGoBack(true);
        back(browser);
        assertEquals(1, web().getGoBackInvocations());

        // The error puts the status layout into view; its last child is tapped to retry, which
        // reloads a second time.
        view.getWebViewClient().onReceivedError(view, -2, "offline", page("tz-1"));
        ShadowLooper.idleMainLooper();
        StatusLayout status = browser.findViewById(R.id.hl_browser_hint);
        assertTrue(status.isShow());
        status.getChildAt(status.getChildCount() - 1).performClick();
        assertEquals(2, web().getReloadInvocations());

        browser.findViewById(R.id.iv_browser_close).performClick();
        assertTrue(browser.isFinishing());
    }

    /** The share sheet's option row, the page having no picture */
    private RecyclerView shareOptions(BrowserActivity browser) {
        // Share first asks the page for a picture by JavaScript; answering "null" lets the sheet
        // open without one.
        browser.findViewById(R.id.iv_browser_share).performClick();
        web().getLastEvaluatedJavascriptCallback().onReceiveValue("null");
        ShadowLooper.idleMainLooper();
        return (RecyclerView) inDialog(R.id.rv_share_option);
    }

    @Test
    public void shareAnswersUnavailableAndTheShortcutExtraAddsOrRefreshesTheShortcut() {
        agree();
        BrowserActivity.start(app, new BrowserActivity.BrowserSetting().setUrl(page("tz-1")));
        // With only a URL, the sheet offers one option; the start below with a title and two true
        // arguments adds a second option, the one at index 1 used for the shortcut.
        assertEquals(1, shareOptions(open()).getAdapter().getItemCount());

        BrowserActivity.start(app, page("tz-2"), "新版", null, true, true);
        BrowserActivity browser = open();
        assertEquals(2, shareOptions(browser).getAdapter().getItemCount());
        ((RecyclerView) inDialog(R.id.rv_share_platform)).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(app.getString(R.string.share_no_consent), ShadowToast.getTextOfLatestToast());

        ShortcutManager shortcuts = app.getSystemService(ShortcutManager.class);
        // Two taps on the shortcut option still leave a single pinned shortcut, so the second tap
        // refreshes it rather than adding one; the confirm dialog shown each time is cancelled.
        for (int i = 0; i < 2; i++) {
            shareOptions(browser).findViewHolderForAdapterPosition(1).itemView.performClick();
            assertEquals(1, shortcuts.getPinnedShortcuts().size());
            inDialog(R.id.tv_confirm_cancel).performClick();
        }
        ShortcutInfo pinned = shortcuts.getPinnedShortcuts().get(0);
        // The pinned shortcut keeps the title as its label and carries the page URL in the url
        // extra of its second intent.
        assertEquals("新版 " + page("tz-2"), pinned.getShortLabel() + " " + pinned.getIntents()[1].getStringExtra("url"));
    }

    @Test
    public void videoGoesFullscreenAndBackLeavesIt() {
        BrowserActivity browser = openPage();
        View video = new View(browser);
        boolean[] hidden = {false};
        // The chrome client gets the video view and a hide callback; fullscreen puts the view in
        // the activity's content, requests landscape and sets FLAG_FULLSCREEN.
        view.getWebChromeClient().onShowCustomView(video, () -> hidden[0] = true);
        assertEquals(browser.findViewById(android.R.id.content), video.getParent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, browser.getRequestedOrientation());
        int fullscreen = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        assertEquals(fullscreen, browser.getWindow().getAttributes().flags & fullscreen);

        // Back while in fullscreen calls the hide callback, removes the view and restores portrait
        // and the window flags instead of navigating.
        back(browser);
        assertTrue(hidden[0]);
        assertNull(video.getParent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, browser.getRequestedOrientation());
        assertEquals(0, browser.getWindow().getAttributes().flags & fullscreen);
    }

    @Test
    public void linksRouteBySchemeAndTheRadioPageGetsItsPlayer() {
        openPage();
        // A link under the host is loaded in the same view and reported as handled.
        assertTrue(view.getWebViewClient().shouldOverrideUrlLoading(view, page("tz-2")));
        assertEquals(page("tz-2"), web().getLastLoadedUrl());

        // A tel: link first asks in a confirm dialog showing the number; confirming starts a dial
        // intent, not a call.
        view.getWebViewClient().shouldOverrideUrlLoading(view, "tel:10086");
        assertTrue(((TextView) inDialog(R.id.tv_confirm_message)).getText().toString().contains("10086"));
        inDialog(R.id.tv_confirm_confirm).performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL + " tel:10086", dial.getAction() + " " + dial.getDataString());

        // Other schemes go straight out as a VIEW intent, with no dialog.
        view.getWebViewClient().shouldOverrideUrlLoading(view, "weixin://dl/business");
        Intent out = nextStarted();
        assertEquals(Intent.ACTION_VIEW + " weixin://dl/business", out.getAction() + " " + out.getDataString());

        // Finishing a page at the radio page address adds a MusicPlayView2 inside the last child
        // of the web view.
        view.getWebViewClient().onPageFinished(view, "https://web.radio-page.example/n1/202109_radio_page/index.html");
        ViewGroup surface = (ViewGroup) view.getView();
        assertTrue(((ViewGroup) surface.getChildAt(surface.getChildCount() - 1)).getChildAt(0) instanceof MusicPlayView2);
    }

    /** The page's end of a JS dialog */
    private static final class Answer implements JsPromptResult {
        /**
         * Records which method of the result the dialog called: the text given, or "confirm" or
         * "cancel".
         */
        String value;

        @Override public void confirm(String text) { value = text; }
        @Override public void confirm() { value = "confirm"; }
        @Override public void cancel() { value = "cancel"; }
    }

    @Test
    public void alertAndConfirmAnswerThePageAndHtmlGetsTheBridgeScript() {
        openPage();
        Answer alert = new Answer();
        // Both callbacks report the dialog as handled and answer the page only when a button of
        // the app's dialog is tapped.
        assertTrue(view.getWebChromeClient().onJsAlert(view, page("tz-1"), "注意", alert));
        inDialog(R.id.tv_confirm_confirm).performClick();
        assertEquals("confirm", alert.value);
        Answer confirm = new Answer();
        assertTrue(view.getWebChromeClient().onJsConfirm(view, page("tz-1"), "确定吗", confirm));
        inDialog(R.id.tv_confirm_cancel).performClick();
        assertEquals("cancel", confirm.value);

        // For a main-frame GET that accepts text/html, the client returns the page with the bridge
        // script added, as the two checks below show.
        WebResourceRequest request = new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(page("tz-1")); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Map.of("Accept", "text/html"); }
        };
        // The \A delimiter makes Scanner return the whole stream as one token.
        String html = new Scanner(view.getWebViewClient().shouldInterceptRequest(view, request).getData(), "UTF-8")
                .useDelimiter("\\A").next();
        assertTrue(html.contains("window.WebViewJavascriptBridge"));
        assertTrue(html.contains("关于春节期间政务服务大厅办公时间的通知"));
    }

    @Test
    public void thePageGetsAChosenFileItsLocationAndTheCameraOnceAllowed() {
        BrowserActivity browser = openPage();
        // With every permission granted up front, the file, location and camera requests go
        // through without a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        Uri[][] chosen = {null};
        // The started intent carries the page's GET_CONTENT intent in EXTRA_INTENT; the result
        // delivered to the activity reaches the page callback as an array of one URI.
        assertTrue(view.getWebChromeClient().onShowFileChooser(view, uris -> chosen[0] = uris, new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[]{"*/*"}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"); }
        }));
        ShadowActivity.IntentForResult asked = shadowOf(browser).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) asked.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        shadowOf(browser).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/a.png")));
        assertEquals("file:///sdcard/a.png", chosen[0][0].toString());

        String[] located = {null};
        // Location asks in a confirm dialog; confirming passes the origin and true to the
        // callback.
        view.getWebChromeClient().onGeolocationPermissionsShowPrompt(page("tz-1"), (origin, allow, retain) -> located[0] = origin + allow);
        inDialog(R.id.tv_confirm_confirm).performClick();
        assertEquals(page("tz-1") + true, located[0]);

        String[][] granted = {null};
        // With CAMERA held, the video-capture request is granted at once with the same resource.
        view.getWebChromeClient().onPermissionRequest(new PermissionRequest() {
            @Override public Uri getOrigin() { return Uri.parse(page("tz-1")); }
            @Override public String[] getResources() { return new String[]{"android.webkit.resource.VIDEO_CAPTURE"}; }
            @Override public void grant(String[] resources) { granted[0] = resources; }
            @Override public void deny() { }
        });
        assertEquals("android.webkit.resource.VIDEO_CAPTURE", granted[0][0]);
    }

    /** A refused permission still answers the page, once; a partly granted media request is refused. */
    @Test
    public void refusedPermissionsAnswerThePage() {
        BrowserActivity browser = openPage();
        // Audio is held but the camera is not, so the media request must ask for more; location is
        // held only coarsely, so the prompt also leads to a request.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_COARSE_LOCATION);
        List<String> answers = new ArrayList<>();
        view.getWebChromeClient().onPermissionRequest(new PermissionRequest() {
            @Override public Uri getOrigin() { return Uri.parse(page("tz-1")); }
            @Override public String[] getResources() {
                return new String[]{"android.webkit.resource.AUDIO_CAPTURE", "android.webkit.resource.VIDEO_CAPTURE"};
            }
            @Override public void grant(String[] resources) { answers.add("grant " + Arrays.toString(resources)); }
            @Override public void deny() { answers.add("deny"); }
        });
        // Refusing the missing camera denies the whole request, even though audio was held.
        refuse(browser);
        view.getWebChromeClient().onGeolocationPermissionsShowPrompt(page("tz-1"), (origin, allow, retain) -> answers.add("geo " + allow));
        // Confirming the location dialog leads to a permission request, which is refused in turn
        // and answers false.
        inDialog(R.id.tv_confirm_confirm).performClick();
        refuse(browser);
        // Each request was answered exactly once, and nothing was granted.
        assertEquals(Arrays.asList("deny", "geo false"), answers);
    }

    /** The user refuses what the activity asked for last */
    private static void refuse(Activity activity) {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // -1 is PackageManager.PERMISSION_DENIED, given for every permission asked.
        int[] refused = new int[asked.requestedPermissions.length];
        Arrays.fill(refused, -1);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, refused);
    }

    /** Each view keeps its own bridge: another view's end leaves this page's calls working. */
    @Test
    public void anotherViewClosingLeavesThisPagesBridge() {
        BrowserActivity browser = openPage();
        // The page is finished first so that this view's bridge is in place; then a second
        // BrowserView is created and released.
        view.getWebViewClient().onPageFinished(view, page("tz-1"));
        new BrowserView(browser).release();
        view.callHandler("refresh", null, null);
        assertTrue(web().getLastEvaluatedJavascript().contains("\"handlerName\":\"refresh\""));
    }

    /** One bridge call of the page, as jsbridge.js sends it through prompt() */
    private String call(String handler, String data) {
        // what the page load still has to run goes first
        ShadowLooper.idleMainLooper();
        // The message follows jsbridge.js: the jsbridge: prefix, then JSON with the handler name,
        // the data quoted as a JSON string and the callback id js_1, which replies echo as
        // responseId.
        view.getWebChromeClient().onJsPrompt(view, page("tz-1"), "jsbridge:{\"handlerName\":\"" + handler
                + "\",\"data\":" + JSONObject.quote(data) + ",\"callbackId\":\"js_1\"}", "", new Answer());
        // Idling again lets the handler run and evaluate its reply, which is the last evaluated
        // script returned here.
        ShadowLooper.idleMainLooper();
        return web().getLastEvaluatedJavascript();
    }

    @Test
    public void bridgeHandlersRegisteredAtStartAnswerThePage() {
        // Starting with no user makes getUserInfo answer with an empty string.
        UserManager.getInstance().clearUser();
        BrowserActivity browser = openPage();
        // The data is JSON text, so the handler decodes the quoted string and toasts 你好 without
        // quotes.
        assertTrue(call("toast", "\"你好\"").contains("\"responseId\":\"js_1\""));
        assertEquals("你好", ShadowToast.getTextOfLatestToast());

        assertTrue(call("getUserInfo", null).contains("\"responseData\":\"\""));
        // gotoLogin starts LoginOldActivity.
        call("gotoLogin", null);
        assertEquals(LoginOldActivity.class.getName(), nextStarted().getComponent().getClassName());
        UserInfo user = new UserInfo();
        user.setUserId("u-7");
        UserManager.getInstance().saveUserInfo(user);
        // Once a user is saved, the same handler returns data holding the user id.
        assertTrue(call("getUserInfo", null).contains("u-7"));

        // startWebView reads url from a JSON object, while imageBrowser takes a bare JSON string
        // and passes it on as the image extra.
        call("startWebView", "{\"url\":\"" + page("tz-2") + "\"}");
        assertEquals(page("tz-2"), nextStarted().getStringExtra("url"));
        call("imageBrowser", "\"" + page("a.png") + "\"");
        assertEquals(page("a.png"), nextStarted().getStringExtra("image"));
        // The mini-program launch ends in the share_wechat_not_installed toast here.
        call("launchWeChatMiniProgram", "\"gh_123\"");
        assertEquals(app.getString(R.string.share_wechat_not_installed), ShadowToast.getTextOfLatestToast());
        // closeWebView finishes the hosting activity.
        call("closeWebView", null);
        assertTrue(browser.isFinishing());
    }

    /** A screen holding the tab, as the home pages do */
    public static class Host extends app.ui.base.BaseActivity {
        @Override public int getLayoutId() { return 0; }

        @Override public void initView() {}

        @Override
        public void initData() {
            // commitNow adds the fragment synchronously, so its views exist once setup() returns.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                    BrowserFragment.newInstance(getIntent().getStringExtra("url"))).commitNow();
        }
    }

    @Test
    public void theTabLoadsItsUrlAndOpensHttpLinksInTheBrowser() {
        agree();
        Host host = Robolectric.buildActivity(Host.class, new Intent(app, Host.class)
                .putExtra("url", page("lb-1"))).setup().get();
        view = host.findViewById(R.id.wv_browser_view);
        assertEquals(page("lb-1"), web().getLastLoadedUrl());
        StatusLayout status = host.findViewById(R.id.hl_browser_hint);
        // The status layout shows while the page loads and hides once onPageFinished arrives.
        assertTrue(status.isShow());
        view.getWebViewClient().onPageFinished(view, page("lb-1"));
        assertFalse(status.isShow());

        // Unlike the browser screen, the tab opens links under the host in a new browser screen
        // rather than loading them itself.
        assertTrue(view.getWebViewClient().shouldOverrideUrlLoading(view, page("tz-2")));
        assertEquals(page("tz-2"), shadowOf(host).getNextStartedActivity().getStringExtra("url"));
        // tel: links are also claimed by the tab, but no activity is started at once.
        assertTrue(view.getWebViewClient().shouldOverrideUrlLoading(view, "tel:10086"));
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
