/*
 * Opens home the way the splash does, then reaches into its pager's fragments to test the publish,
 * news and service tabs and the title-bar forwarders of the fragment base. openTab agrees, builds
 * home from the started intent, selects a page and returns that page's fragment; openNews and
 * openService build on it. frame() idles the main looper for 100 ms and returns true, so it can
 * sit inside await conditions. row() scrolls a list so the holder exists before it is read.
 * visits() reads counters back from the test backend, and some tests swap the backend data or
 * point app.host.url elsewhere.
 */
package com.bravinex.phone.elronor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bravinex.phone.base.utils.LiveDataBus;
import com.bravinex.phone.elronor.R;
import com.bravinex.phone.elronor.http.model.HomeModuleData;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hjq.bar.TitleBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import app.core.mobile.base.FragmentAdapter;
import app.ui.adapter.NewsAdapter;
import app.ui.fragment.BrowserFragment;
import app.ui.fragment.NewsFragment;
import app.ui.fragment.PublishFragment;
import app.ui.fragment.ServiceFragment;
import host.BackendServer;

/** The home tabs: publish with its sub-tabs, the news page, the service directory, the title-bar base. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest extends ShellTestBase {

    /** Home as the splash opens it, on the given tab once it has loaded */
    private <F> F openTab(int index) {
        agree();
        HomeActivity.start(app);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, nextStarted()).setup().get();
        ViewPager pager = home.findViewById(R.id.vp_home_pager);
        await(() -> pager.getAdapter() != null);
        // Selecting the page before the frame lets its fragment create its view, which callers
        // read at once.
        pager.setCurrentItem(index);
        frame();
        return item(pager, index);
    }

    private NewsFragment openNews() {
        // The news page is page 0 of the publish tab's own pager, which itself sits on home page
        // 0.
        return item(((PublishFragment) openTab(0)).getView().findViewById(R.id.vp_publish_pager), 0);
    }

    /** The service tab once its sections have loaded */
    private ServiceFragment openService() {
        ServiceFragment service = openTab(2);
        RecyclerView left = service.getView().findViewById(R.id.rv_service_left);
        // Three left sections mean the service data has arrived; frame() runs first each round so
        // pending loads can finish.
        await(() -> frame() && left.getAdapter() != null && left.getAdapter().getItemCount() == 3);
        return service;
    }

    @SuppressWarnings("unchecked")
    private static <F> F item(ViewPager pager, int index) {
        // Unchecked: the caller's target type decides the cast, and a wrong type fails with
        // ClassCastException in the caller.
        return (F) ((FragmentAdapter<?>) pager.getAdapter()).getItem(index);
    }

    private static boolean frame() {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return true;
    }

    private static View row(RecyclerView list, int position) {
        // Scrolling and then idling lays the row out; without that,
        // findViewHolderForAdapterPosition can return null for an off-screen position.
        list.scrollToPosition(position);
        frame();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static boolean selected(RecyclerView list, int position, int textId) {
        return row(list, position).findViewById(textId).isSelected();
    }

    /** The service tab's left row in its highlight colour */
    private static boolean highlighted(RecyclerView list, int position) {
        // The background is read as a ColorDrawable; any other background type throws
        // ClassCastException.
        return ((ColorDrawable) row(list, position).findViewById(R.id.tv_stick_left_text).getBackground()).getColor() == 0xFF0068B7;
    }

    private Intent nextBrowser() {
        Intent intent = nextStarted();
        // Fails the test unless the next launch is the browser, so callers can read its extras
        // directly.
        assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The visits of the content the backend counted, as a list that holds it reports */
    private int visits(String query, String id) {
        // The query is appended to the backend's base URL; the reply is a JSON object whose array
        // members are searched for the id.
        try (var in = new InputStreamReader(new URL(backend.getBaseUrl() + query).openStream(), StandardCharsets.UTF_8)) {
            for (var list : JsonParser.parseReader(in).getAsJsonObject().entrySet()) {
                // Members that are not arrays count as empty, so values stored beside the lists
                // are skipped.
                for (JsonElement e : list.getValue().isJsonArray() ? list.getValue().getAsJsonArray() : new JsonArray()) {
                    if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                        return e.getAsJsonObject().get("visitNum").getAsInt();
                    }
                }
            }
            // -1 means no listed item has the id, which keeps an await for a count of 1 polling.
            return -1;
        } catch (java.io.IOException e) {
            // An IO failure becomes an AssertionError, so it fails the test even inside an await
            // lambda.
            throw new AssertionError(e);
        }
    }

    @Test
    public void publishTabKeepsSubTabsInStepSearchesScansAndTurnsGray() {
        // The window began long ago and ends far ahead, so it covers the present and gray mode is
        // on when the tab opens; the hardware layer checked below goes with it.
        app.getSharedPreferences("GRAY_MODE", 0).edit().putBoolean("IS_GRAY", true)
                .putString("GRAY_START_TIME", "2000-01-01 00:00:00")
                .putString("GRAY_END_TIME", "2999-12-31 23:59:59").commit();
        PublishFragment publish = openTab(0);
        ViewPager pages = publish.getView().findViewById(R.id.vp_publish_pager);
        RecyclerView tabs = publish.getView().findViewById(R.id.rv_publish_tab);
        List<Class<?>> classes = new ArrayList<>();
        for (int i = 0; i < pages.getAdapter().getCount(); i++) {
            classes.add(item(pages, i).getClass());
        }
        // One native news page followed by two browser pages.
        assertEquals(List.of(NewsFragment.class, BrowserFragment.class, BrowserFragment.class), classes);
        // Tapping tab 2 moves the pager, and paging to 1 moves the selection back to tab 1, so the
        // two stay in step both ways.
        row(tabs, 2).performClick();
        assertEquals(2, pages.getCurrentItem());
        pages.setCurrentItem(1);
        frame();
        assertTrue(selected(tabs, 1, R.id.tv_tab_title));
        assertEquals(View.LAYER_TYPE_HARDWARE, publish.getView().getLayerType());

        // The search hint and the scan icon each start their own screen; the scan only after the
        // camera permission is granted.
        publish.getView().findViewById(R.id.tv_publish_hint).performClick();
        assertEquals(SearchActivity.class.getName(), nextStarted().getComponent().getClassName());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        publish.getView().findViewById(R.id.iv_publish_scan).performClick();
        frame();
        assertEquals(ScanActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Posting to the sticky qrcode LiveData plays the scanner's result.
        LiveDataBus.getInstance().getStickyLiveData("qrcode").setValue("https://h5.app.example/scan");
        assertEquals("https://h5.app.example/scan", nextBrowser().getStringExtra("url"));
    }

    @Test
    public void newsPageShowsHeaderPinsAndPagesAndRoutesClicks() {
        NewsFragment news = openNews();
        RecyclerView list = news.getView().findViewById(R.id.rv_news_list);
        NewsAdapter adapter = (NewsAdapter) ((ConcatAdapter) list.getAdapter()).getAdapters().get(1);
        // pinned first, then page 1 of category 121
        await(() -> adapter.getItemCount() == 7);
        assertEquals("zd-1", adapter.getItem(0).getId());
        // List row 1 is adapter item 0, the pinned one, because row 0 is the header inside the
        // ConcatAdapter.
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.iv_news_top).getVisibility());
        // cover types 3 (video), 2 and 1: big, right-image and plain rows
        View video = row(list, 5);
        assertEquals(View.VISIBLE, video.findViewById(R.id.iv_news_video_play).getVisibility());
        assertEquals("01:25", ((TextView) video.findViewById(R.id.tv_news_video_length)).getText().toString());
        // Row 3 has a right-hand image view; row 4 is a plain row whose layout has none at all.
        assertNotNull(row(list, 3).findViewById(R.id.iv_news_image));
        assertNull(row(list, 4).findViewById(R.id.iv_news_image));

        // a refresh starts again at page 1
        SmartRefreshLayout refresh = news.getView().findViewById(R.id.rl_news_refresh);
        // await repeats autoRefresh until it reports that a refresh started.
        await(refresh::autoRefresh);
        // When the header state ends, the count is back at 7 instead of growing, so page 1
        // replaced the list.
        await(() -> frame() && !refresh.getState().isHeader && adapter.getItemCount() == 7);

        // a news row opens the browser and reports the visit
        row(list, 2).performClick();
        assertTrue(nextBrowser().getStringExtra("url").endsWith("page/n-1001"));
        // The visit is reported in the background, so the backend's counter for the item is polled
        // until it reads 1.
        await(() -> visits("appms/client/app/infoList?categoryId=121&pageSize=20", "n-1001") == 1);
        // the ticker opens its shown item, a service opens as a service, a mini program needs WeChat
        View header = row(list, 0);
        header.findViewById(R.id.tvs_news_list).performClick();
        assertTrue(nextBrowser().getStringExtra("url").endsWith("page/kx-1"));
        // The service view wraps its RecyclerView as its first child.
        RecyclerView services = (RecyclerView) ((ViewGroup) header.findViewById(R.id.rv_news_service2)).getChildAt(0);
        services.findViewHolderForAdapterPosition(0).itemView.performClick();
        // A service entry opens the browser with shortcut set to true.
        assertTrue(nextBrowser().getBooleanExtra("shortcut", false));
        BGABanner banner = header.findViewById(R.id.banner_news_list);
        banner.setCurrentItem(2);
        banner.getItemView(2).performClick();
        assertEquals(app.getString(R.string.share_wechat_not_installed), ShadowToast.getTextOfLatestToast());
    }

    /** A gray window still to come is polled for while the tab lives, and no longer after. */
    @Test
    public void grayPollingEndsWithTheTab() throws InterruptedException {
        // The whole gray window lies in the future, so the tab keeps polling for its start.
        app.getSharedPreferences("GRAY_MODE", 0).edit().putBoolean("IS_GRAY", true)
                .putString("GRAY_START_TIME", "2999-01-01 00:00:00")
                .putString("GRAY_END_TIME", "2999-12-31 23:59:59").commit();
        // Threads alive before home starts are noted so that the new Timer- thread can be told
        // apart.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        agree();
        HomeActivity.start(app);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, nextStarted()).setup();
        ViewPager pager = home.get().findViewById(R.id.vp_home_pager);
        await(() -> frame() && pager.getAdapter() != null);
        // findFirst().get() throws if no new Timer- thread started, failing the test here.
        Thread polling = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> !before.contains(t) && t.getName().startsWith("Timer-")).findFirst().get();
        home.pause().stop().destroy();
        // The timer gets up to five seconds to stop after destroy; if it is still alive, polling
        // outlived the tab.
        polling.join(5000);
        assertFalse(polling.isAlive());
    }

    /** A reused row keeps no earlier cover or video length; a row with no types opens nothing. */
    @Test
    public void newsRowsReboundWithLessDataKeepNothingStale() {
        NewsFragment news = openNews();
        RecyclerView list = news.getView().findViewById(R.id.rv_news_list);
        NewsAdapter adapter = (NewsAdapter) ((ConcatAdapter) list.getAdapter()).getAdapters().get(1);
        await(() -> adapter.getItemCount() == 7);
        // list rows 3 (right image) and 5 (video) are adapter items 2 and 4, under the header
        RecyclerView.ViewHolder right = list.getChildViewHolder(row(list, 3));
        RecyclerView.ViewHolder video = list.getChildViewHolder(row(list, 5));
        ImageView rightCover = right.itemView.findViewById(R.id.iv_news_image);
        ImageView videoCover = video.itemView.findViewById(R.id.iv_news_image);
        // Covers load in the background, and both must be set first, or the null checks below
        // would prove nothing.
        await(() -> frame() && rightCover.getDrawable() != null && videoCover.getDrawable() != null);
        // Item 2 loses its poster entirely, while item 4 gets an empty poster list and no video
        // info: two forms of missing data.
        adapter.getItem(2).setPoster(null);
        adapter.getItem(4).setPoster(new ArrayList<>());
        adapter.getItem(4).setVideoInfo(null);
        // The same holders are rebound at their list positions, 3 and 5, so the views still hold
        // the old covers going in.
        list.getAdapter().bindViewHolder(right, 3);
        list.getAdapter().bindViewHolder(video, 5);
        assertNull(rightCover.getDrawable());
        assertNull(videoCover.getDrawable());
        assertEquals(View.GONE, video.itemView.findViewById(R.id.tv_news_video_length).getVisibility());

        // Adapter item 5 is list row 6 under the header; with both types null, its click starts
        // nothing.
        HomeModuleData untyped = adapter.getItem(5);
        untyped.setContentType(null);
        untyped.setCoverType(null);
        adapter.notifyItemChanged(5);
        row(list, 6).performClick();
        assertNull(nextStarted());
    }

    @Test
    public void newsLoadsTheNextPagesUntilTheLastOne() {
        JsonObject data = JsonParser.parseReader(new InputStreamReader(
                getClass().getResourceAsStream("/backend.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray all = data.getAsJsonArray("news");
        // Twenty copies of news item 2, with ids n-90 to n-919, enlarge the category.
        for (int i = 0; i < 20; i++) {
            JsonObject copy = all.get(2).getAsJsonObject().deepCopy();
            copy.addProperty("id", "n-9" + i);
            all.add(copy);
        }
        // The running backend is replaced so the app reads the enlarged data, and its new base URL
        // is set before home opens.
        backend.stop();
        backend = new BackendServer(data);
        System.setProperty("app.host.url", backend.start());
        NewsFragment news = openNews();
        RecyclerView list = news.getView().findViewById(R.id.rv_news_list);
        SmartRefreshLayout refresh = news.getView().findViewById(R.id.rl_news_refresh);
        // 26 news of category 121 by twenty, the pinned one on the first page only
        await(() -> list.getAdapter().getItemCount() == 1 + 21);
        // The first load brings the last six news, giving 1 + 27 (header, pinned and all 26); the
        // second finds nothing more, and the count must not change.
        for (int more = 0; more < 2; more++) {
            await(refresh::autoLoadMore);
            await(() -> frame() && !refresh.getState().isFooter);
            assertEquals(1 + 27, list.getAdapter().getItemCount());
        }
    }

    @Test
    public void serviceTabLoadsOnOpenAndKeepsBothListsInStep() {
        ServiceFragment service = openService();
        RecyclerView left = service.getView().findViewById(R.id.rv_service_left);
        RecyclerView right = service.getView().findViewById(R.id.rv_service_right);
        // Left row 1 names the second section.
        assertEquals("交通出行", ((TextView) row(left, 1).findViewById(R.id.tv_stick_left_text)).getText().toString());

        // a tap on the left puts its section at the top on the right
        row(left, 1).performClick();
        frame();
        // Section 1 starts at right position 4, so section 0 fills positions 0 to 3 with its title
        // and services.
        assertEquals(4, ((GridLayoutManager) right.getLayoutManager()).findFirstVisibleItemPosition());
        // Only the tapped row keeps the highlight.
        assertTrue(highlighted(left, 1) && !highlighted(left, 0));
        // scrolling the right selects the section on the left
        right.scrollToPosition(0);
        frame();
        assertTrue(highlighted(left, 0) && !highlighted(left, 1));

        // a service opens with its shortcut and is reported; scan opens the scanner, then the browser
        row(right, 1).performClick();
        Intent browser = nextBrowser();
        assertTrue(browser.getStringExtra("url").endsWith("page/fw-shebao"));
        assertTrue(browser.getBooleanExtra("shortcut", false));
        // The service visit is counted in the backend's search listing for that query.
        await(() -> visits("appms/client/app/appSearch?key=%E7%A4%BE%E4%BF%9D", "fw-shebao") == 1);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        service.getView().findViewById(R.id.iv_service_scan).performClick();
        frame();
        assertEquals(ScanActivity.class.getName(), nextStarted().getComponent().getClassName());
        LiveDataBus.getInstance().getStickyLiveData("qrcode").setValue("https://h5.app.example/s");
        assertEquals("https://h5.app.example/s", nextBrowser().getStringExtra("url"));
    }

    @Test
    public void rightListAtTheBottomSelectsTheLastSection() {
        View service = openService().getView();
        RecyclerView right = service.findViewById(R.id.rv_service_right);
        // The last right item belongs to section 2, the third of three.
        right.scrollToPosition(right.getAdapter().getItemCount() - 1);
        frame();
        // the title on top may still be the section above
        assertTrue(highlighted(service.findViewById(R.id.rv_service_left), 2));
    }

    /** While a refresh waits, and after one that brings fewer sections, the right list scrolls. */
    @Test
    public void rightListScrollsDuringAndAfterARefresh() throws IOException {
        View service = openService().getView();
        RecyclerView left = service.findViewById(R.id.rv_service_left);
        RecyclerView right = service.findViewById(R.id.rv_service_right);
        SmartRefreshLayout refresh = service.findViewById(R.id.rl_service_refresh);
        right.scrollToPosition(right.getAdapter().getItemCount() - 1);
        frame();
        // a host that takes the request and never answers
        try (ServerSocket silent = new ServerSocket(0)) {
            // Only the host URL changes; the lists already on screen stay as they were loaded.
            System.setProperty("app.host.url", "http://127.0.0.1:" + silent.getLocalPort() + "/");
            await(refresh::autoRefresh);
            await(() -> frame() && refresh.isRefreshing());
            right.scrollToPosition(0);
            frame();
            // Scrolling still works while the refresh is pending: the top section is highlighted
            // again.
            assertTrue(highlighted(left, 0));
        }
        // the refresh fails over to the cached sections; then one section of three services
        backendWith(data -> {
            JsonArray modules = data.getAsJsonObject("moduleData").getAsJsonArray("YunFuWu");
            // Removing at index 3 until three remain keeps only the first three modules.
            while (modules.size() > 3) {
                modules.remove(3);
            }
        });
        // Closing the silent socket ends the hanging refresh; the test waits until the header
        // state is left.
        await(() -> frame() && !refresh.getState().isHeader);
        // Scrolling to the bottom before the shorter data arrives leaves the old position beyond
        // the new end.
        right.scrollToPosition(right.getAdapter().getItemCount() - 1);
        frame();
        await(refresh::autoRefresh);
        // Four right items: one title and three services.
        await(() -> frame() && right.getAdapter().getItemCount() == 4 && !refresh.getState().isHeader);
        right.scrollToPosition(3);
        frame();
        // Position 3 is the last service, and the title shown on top names its single section.
        assertEquals("社保服务", ((TextView) service.findViewById(R.id.tv_service_right_title)).getText().toString());
    }

    @Test
    public void titleBarForwardersReachTheirOwnPartOfTheBar() {
        PublishFragment publish = openTab(0);
        // A bare TitleBar added to the fragment's view is the bar the forwarders find and act on.
        TitleBar bar = new TitleBar(publish.getContext());
        ((ViewGroup) publish.getView()).addView(bar);
        // setTitle and setTitleText both reach the bar's centre title, and the getters read back
        // from that same bar.
        publish.setTitle("首页");
        assertEquals("首页", publish.getTitleText().toString());
        publish.setTitleText("政务");
        publish.setLeftText("返回");
        publish.setRightTextResource(R.string.common_confirm);
        assertEquals("政务", bar.getTitle().toString());
        assertEquals("返回", bar.getLeftTitle().toString());
        assertEquals(app.getString(R.string.common_confirm), publish.getRightText().toString());
        publish.setTitleResource(R.string.home_nav_me);
        assertEquals(app.getString(R.string.home_nav_me), bar.getTitle().toString());

        ColorDrawable leftIcon = new ColorDrawable();
        ColorDrawable rightIcon = new ColorDrawable();
        publish.setLeftIconDrawable(leftIcon);
        publish.setRightIconDrawable(rightIcon);
        assertSame(leftIcon, publish.getLeftIcon());
        assertSame(rightIcon, publish.getRightIcon());
        // Resource id 0 clears the icon on that side only; the right icon stays until its own
        // call.
        publish.setLeftIconResource(0);
        assertNull(bar.getLeftIcon());
        assertSame(rightIcon, bar.getRightIcon());
        publish.setRightIconResource(0);
        assertNull(bar.getRightIcon());
        // the left button goes back: the home screen asks for a second press
        publish.onLeftClick(bar);
        assertEquals(app.getString(R.string.home_exit_hint), ShadowToast.getTextOfLatestToast());
    }
}
