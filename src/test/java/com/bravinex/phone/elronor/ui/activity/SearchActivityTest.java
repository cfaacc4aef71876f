/*
 * Exercises SearchActivity end to end against a local BackendServer started for each test. The
 * server URL reaches the app through the app.host.url property, and stored search history is
 * emptied first. Helpers open the screen the way SearchActivity.start does, type or tap like a
 * user, and read state back. items() flattens the activity's adapter into strings such as 1:name,
 * results() finds the SearchFragment in the loading layout, and page() finds that fragment's pager
 * children by tag. settle() pumps the main looper until a condition holds; every step relies on it
 * because backend answers arrive asynchronously.
 */
package com.bravinex.phone.elronor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bravinex.phone.elronor.R;
import com.bravinex.phone.elronor.cache.CacheDatabase;
import com.bravinex.phone.elronor.http.model.HomeModuleData;
import com.bravinex.phone.elronor.widget.StatusLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.db.SearchHistory;
import app.db.SearchHistoryDao;
import app.ui.adapter.NewsServiceAdapter;
import app.ui.fragment.SearchAppFragment;
import app.ui.fragment.SearchFragment;
import app.ui.fragment.SearchInfoFragment;
import androidx.viewpager.widget.ViewPager;
import host.BackendServer;

/** The search screen as the publish tab and the search shortcut open it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * Created in setUp; a test may stop it and put a new server in its place, and tearDown stops
     * whichever one is current.
     */
    private BackendServer backend;
    /**
     * Base URL from the first start, also used by visits() to query the backend directly.
     */
    private String url;
    private Application app;
    private SearchHistoryDao dao;

    @Before
    public void setUp() {
        backend = new BackendServer();
        url = backend.start();
        System.setProperty("app.host.url", url);
        app = (Application) RuntimeEnvironment.getApplication().getApplicationContext();
        dao = CacheDatabase.getInstance().searchHistoryDao();
        // CacheDatabase is reached through a shared instance, so rows from an earlier test would
        // otherwise change the expected history lists.
        dao.deleteAll();
    }

    /** The bus is static: a screen left open would still take the next test's keys */
    private final List<ActivityController<SearchActivity>> opened = new ArrayList<>();

    @After
    public void tearDown() {
        for (ActivityController<SearchActivity> controller : opened) {
            // Each controller goes through pause, stop and destroy in lifecycle order, so no
            // screen from this test is left open.
            controller.pause().stop().destroy();
        }
        backend.stop();
    }

    @Test
    public void landingShowsHistoryHotWordsAndTheBoxToggles() {
        // The two stored entries come back in insertion order under the history header, ahead of
        // the hot-word header and the backend's hot words.
        dao.insertAll(history("医保"), history("地铁"));
        SearchActivity activity = open();
        List<String> items = items(activity);
        assertEquals(Arrays.asList("0", "1:医保", "1:地铁", "2", "3:社保查询", "3:公积金"), items.subList(0, 6));
        // Position 4 is the first hot word: its rank number is visible and reads 1, while the
        // history row at position 1 hides its number.
        TextView rank = item(activity, 4).findViewById(R.id.tv_search_item_number);
        assertEquals(View.VISIBLE, rank.getVisibility());
        assertEquals("1", rank.getText().toString());
        assertEquals(View.GONE, item(activity, 1).findViewById(R.id.tv_search_item_number).getVisibility());

        EditText box = activity.findViewById(R.id.et_search_title);
        TextView button = activity.findViewById(R.id.tv_search_btn);
        View clear = activity.findViewById(R.id.iv_search_title_clear);
        // Typing turns the button into search and shows the clear icon. Clearing empties the box,
        // turns the button back to cancel and hides the icon, and cancel then closes the screen.
        box.setText("社保");
        assertEquals("搜索", button.getText().toString());
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        assertEquals("", box.getText().toString());
        assertEquals("取消", button.getText().toString());
        assertEquals(View.GONE, clear.getVisibility());
        button.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchesFromKeyboardHotWordAndHistoryKeepingOneEntryEach() {
        SearchActivity activity = open();
        EditText box = activity.findViewById(R.id.et_search_title);
        box.setText("公积金");
        // The keyboard search action works like the button: the key becomes the only history row
        // and the results page opens.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(Arrays.asList("0", "1:公积金", "2"), items(activity).subList(0, 3));
        assertEquals(Arrays.asList("公积金查询"), titles(appPage(activity)));

        // back to the landing page, then a hot word
        activity.onBackPressed();
        // Back from results first returns to the landing list; only a second back closes the
        // screen.
        settle(() -> results(activity) == null);
        // The hot word is found by its row text rather than a fixed position, since the history
        // rows above it grow.
        item(activity, items(activity).indexOf("3:社保查询")).performClick();
        assertEquals(Arrays.asList("0", "1:社保查询", "1:公积金"), items(activity).subList(0, 3));
        assertEquals(Arrays.asList("社保查询"), titles(appPage(activity)));

        // while results show, a new key goes to the open pages
        search(activity, "违章");
        // search() returns as soon as a results fragment with a view exists, which is already true
        // here, so waiting for the new title keeps the next search from overtaking this answer.
        settle(() -> titles(appPage(activity)).equals(Arrays.asList("违章查询")));
        search(activity, "公积金");
        // A repeated key adds no row and does not move: 公积金 stays last behind the newer 违章 and
        // 社保查询.
        assertEquals(Arrays.asList("0", "1:违章", "1:社保查询", "1:公积金", "2"), items(activity).subList(0, 5));

        activity.onBackPressed();
        settle(() -> results(activity) == null);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // the landing page lists what is stored, in the stored order
        SearchActivity again = open();
        // Reopened, the list comes from the database with each of the three keys once, in an order
        // that differs from the in-session list above.
        assertEquals(Arrays.asList("0", "1:公积金", "1:社保查询", "1:违章", "2"), items(again).subList(0, 5));
        // Row 3 holds 违章 in this order, and tapping it both fills the box and runs that search.
        item(again, 3).performClick();
        assertEquals("违章", ((EditText) again.findViewById(R.id.et_search_title)).getText().toString());
        assertEquals(Arrays.asList("违章查询"), titles(appPage(again)));
        assertEquals(3, dao.getAll().size());
    }

    @Test
    public void clearingAsksFirstThenEmptiesHistoryOnly() {
        dao.insertAll(history("医保"));
        SearchActivity activity = open();
        Dialog dialog = askToClear(activity);
        // Cancelling must leave the stored entry in place.
        dialog.findViewById(R.id.tv_confirm_cancel).performClick();
        settle(() -> !dialog.isShowing());
        assertEquals("1:医保", items(activity).get(1));

        SearchActivity again = open();
        // A second screen is opened after the first dialog closes. Its row count minus two, the
        // history header and the single entry, is what must remain after confirming.
        int left = items(again).size() - 2;
        askToClear(again).findViewById(R.id.tv_confirm_confirm).performClick();
        settle(() -> items(again).size() == left);
        assertEquals("2", items(again).get(0));
        assertTrue(dao.getAll().isEmpty());
    }

    @Test
    public void appResultsOpenTheServiceAndReportTheVisit() throws Exception {
        SearchActivity activity = open();
        // A broad key matches several services, so all three titles must be among the app results.
        search(activity, "查询");
        SearchAppFragment page = appPage(activity);
        List<String> titles = titles(page);
        assertTrue(titles.containsAll(Arrays.asList("社保查询", "公积金查询", "违章查询")));

        RecyclerView list = page.getView().findViewById(R.id.rv_search_app_list);
        int first = 0;
        list.findViewHolderForAdapterPosition(first).itemView.performClick();
        // Clicking the first row starts BrowserActivity, read from the application shadow's
        // started activities.
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        // The visit is reported asynchronously, so visits() is polled until the backend counts
        // exactly one for that title.
        settle(() -> visits("查询", titles.get(first)) == 1);

        // A key with no match must end with the status layout shown on the same page.
        search(activity, "没有这个服务");
        StatusLayout status = page.getView().findViewById(R.id.hl_status_hint);
        settle(status::isShow);
    }

    @Test
    public void infoResultsPageRefreshAndShowEmptyAndErrors() {
        SearchActivity activity = open();
        search(activity, "社保");
        ViewPager pager = results(activity).getView().findViewById(R.id.vp_search_pager);
        // Page 1 of the results pager is the info list; selecting it makes its fragment be created
        // and load.
        pager.setCurrentItem(1);
        SearchInfoFragment info = (SearchInfoFragment) page(activity, 1);
        StatusLayout status = info.getView().findViewById(R.id.hl_status_hint);
        RecyclerView list = info.getView().findViewById(R.id.rv_search_info_list);
        SmartRefreshLayout refresh = info.getView().findViewById(R.id.rl_search_info_refresh);
        // the first answer has no news: the loading gives way to the empty status
        String empty = activity.getString(R.string.base_status_empty);
        // The text checked is the third child of the status layout's last child, and it must read
        // the empty-status string.
        settle(() -> status.isShow() && ((TextView) ((ViewGroup) status.getChildAt(status.getChildCount() - 1))
                .getChildAt(2)).getText().toString().equals(empty));

        search(activity, "社区");
        // This key first answers with 10 items. One load-more pull raises that to 13, and a second
        // adds nothing, leaving the footer idle with 13 items.
        settle(() -> list.getAdapter().getItemCount() == 10 && !status.isShow());
        settle(refresh::autoLoadMore);
        settle(() -> list.getAdapter().getItemCount() == 13);
        settle(refresh::autoLoadMore);
        settle(() -> refresh.getState().isFooter == false && list.getAdapter().getItemCount() == 13);

        // With the backend stopped, a new search fails: a toast appears, the refresh ends and the
        // 13 items already shown are kept.
        backend.stop();
        ShadowToast.reset();
        search(activity, "公交");
        settle(() -> ShadowToast.getLatestToast() != null && !refresh.isRefreshing());
        assertEquals(13, list.getAdapter().getItemCount());
    }

    /** A search made before the hot words arrive stays listed above them. */
    @Test
    public void aSearchBeforeTheHotWordsArriveStaysListed() {
        SearchActivity.start(app);
        // Only create() runs here, so the activity has not started and its hot words are not yet
        // loaded when the search is made.
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).create();
        opened.add(controller);
        SearchActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.et_search_title)).setText("医保");
        activity.findViewById(R.id.tv_search_btn).performClick();
        // The rest of the lifecycle runs after the search, and the wait for the hot-word header
        // then shows the earlier search stays above it.
        controller.start().resume().visible();
        settle(() -> items(activity).contains("2"));
        assertEquals(Arrays.asList("0", "1:医保", "2"), items(activity).subList(0, 3));
    }

    /** A service row bound again to a service with no poster shows no image. */
    @Test
    public void appRowReboundWithoutPosterDropsTheImage() {
        SearchActivity activity = open();
        search(activity, "社保");
        RecyclerView list = appPage(activity).getView().findViewById(R.id.rv_search_app_list);
        // The service adapter is the second one in the list's ConcatAdapter, the same lookup
        // titles() uses.
        NewsServiceAdapter adapter = (NewsServiceAdapter) ((ConcatAdapter) list.getAdapter()).getAdapters().get(1);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        ImageView image = holder.itemView.findViewById(R.id.iv_news_service_image);
        // Waiting until the poster has loaded gives the later null check a drawable to lose.
        settle(() -> image.getDrawable() != null);
        adapter.getItem(0).setPoster(null);
        // Binding the same holder again after the poster is cleared must drop the old image
        // instead of keeping it.
        list.getAdapter().bindViewHolder(holder, 0);
        assertNull(image.getDrawable());
    }

    /** A failed first search offers a retry on both pages; an empty answer ends the pull. */
    @Test
    public void failedFirstSearchRetriesAndAnEmptyAnswerEndsTheRefresh() {
        SearchActivity activity = open();
        // Stopping the backend before the first search makes the requests of both pages fail.
        backend.stop();
        ShadowToast.reset();
        search(activity, "公积金");
        ((ViewPager) results(activity).getView().findViewById(R.id.vp_search_pager)).setCurrentItem(1);
        StatusLayout apps = page(activity, 0).getView().findViewById(R.id.hl_status_hint);
        StatusLayout info = page(activity, 1).getView().findViewById(R.id.hl_status_hint);
        SmartRefreshLayout refresh = page(activity, 1).getView().findViewById(R.id.rl_search_info_refresh);
        // Two toasts mark that both failed answers have been handled before the server comes back.
        settle(() -> ShadowToast.shownToastCount() == 2);
        backend = new BackendServer();
        // A new server is started and its URL published, so the retries reach a live backend.
        System.setProperty("app.host.url", backend.start());
        for (StatusLayout status : Arrays.asList(apps, info)) {
            // Clicking the status layout's last child retries, and each page must hide its status
            // once the new answer arrives.
            status.getChildAt(status.getChildCount() - 1).performClick();
            settle(() -> !status.isShow());
        }

        search(activity, "没有这个");
        // An answer with no items shows the info page's status and stops its refresh.
        settle(() -> info.isShow() && !refresh.isRefreshing());
    }

    // ---- the user's steps ----

    /** Opens the screen the way its callers do: SearchActivity.start, then the started intent. */
    private SearchActivity open() {
        SearchActivity.start(app);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Fails at once if start did not launch an activity.
        assertNotNull(intent);
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class, intent).setup();
        opened.add(controller);
        SearchActivity activity = controller.get();
        // Type 2 appears in the list once the hot words have arrived, so the returned screen
        // already shows its full landing list.
        settle(() -> items(activity).contains("2"));
        return activity;
    }

    private void search(SearchActivity activity, String key) {
        ((EditText) activity.findViewById(R.id.et_search_title)).setText(key);
        activity.findViewById(R.id.tv_search_btn).performClick();
        // Returns once a results fragment with a view exists; when results are already showing
        // this holds at once, so callers wait on the content themselves.
        settle(() -> results(activity) != null && results(activity).getView() != null);
    }

    private Dialog askToClear(SearchActivity activity) {
        // Row 0 is the history header, whose remove control opens the confirm dialog.
        item(activity, 0).findViewById(R.id.tv_search_history_header_remove).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Checking the message makes sure it is the clear-history dialog and not another one.
        assertEquals("清空历史搜索", ((TextView) dialog.findViewById(R.id.tv_confirm_message)).getText().toString());
        return dialog;
    }

    // ---- what the screen shows ----

    private static List<String> items(SearchActivity activity) {
        List<String> out = new ArrayList<>();
        for (SearchHistory h : SearchActivity.getAdapter(activity).getData()) {
            // Types 1 and 3 carry a name and become type:name; any other type becomes the bare
            // number, so other rows read as 0 or 2.
            out.add(h.recycleType == 1 || h.recycleType == 3 ? h.recycleType + ":" + h.name : "" + h.recycleType);
        }
        return out;
    }

    private static View item(SearchActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.rv_search_list);
        // Scrolling first and waiting for the holder lets rows outside the visible area be
        // reached.
        list.scrollToPosition(position);
        settle(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static SearchFragment results(SearchActivity activity) {
        // The results fragment sits in the loading layout container; null means the landing list
        // is showing.
        return (SearchFragment) activity.getSupportFragmentManager().findFragmentById(R.id.loading_layout);
    }

    private static Fragment page(SearchActivity activity, int position) {
        settle(() -> pageOrNull(activity, position) != null && pageOrNull(activity, position).getView() != null);
        return pageOrNull(activity, position);
    }

    private static Fragment pageOrNull(SearchActivity activity, int position) {
        SearchFragment results = results(activity);
        if (results == null) {
            return null;
        }
        for (Fragment f : results.getChildFragmentManager().getFragments()) {
            // Pager children are matched by a tag ending in a colon and their position, so
            // position 0 finds the app page and 1 the info page.
            if (f.getTag() != null && f.getTag().endsWith(":" + position)) {
                return f;
            }
        }
        return null;
    }

    private static SearchAppFragment appPage(SearchActivity activity) {
        SearchAppFragment page = (SearchAppFragment) page(activity, 0);
        RecyclerView list = page.getView().findViewById(R.id.rv_search_app_list);
        // Waits for the first rows, so titles read afterwards come from the answer and not from an
        // empty list.
        settle(() -> list.getAdapter().getItemCount() > 0);
        return page;
    }

    private static List<String> titles(SearchAppFragment page) {
        RecyclerView list = page.getView().findViewById(R.id.rv_search_app_list);
        NewsServiceAdapter adapter = (NewsServiceAdapter) ((ConcatAdapter) list.getAdapter()).getAdapters().get(1);
        List<String> out = new ArrayList<>();
        for (HomeModuleData data : adapter.getData()) {
            out.add(data.getTitle());
        }
        return out;
    }

    /** How often the backend counted a visit of the titled service, as its search reports it. */
    private int visits(String key, String title) {
        // Queries the same search endpoint directly and reads visitNum for the matching title; -1
        // means the title was not in dataList.
        try (InputStreamReader in = new InputStreamReader(new URL(url + "appms/client/app/appSearch?key="
                + URLEncoder.encode(key, "UTF-8")).openStream(), StandardCharsets.UTF_8)) {
            for (var e : JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("dataList")) {
                JsonObject o = e.getAsJsonObject();
                if (title.equals(o.get("title").getAsString())) {
                    return o.get("visitNum").getAsInt();
                }
            }
            return -1;
        } catch (Exception e) {
            // Any network or parse error becomes a test failure.
            throw new AssertionError(e);
        }
    }

    private static SearchHistory history(String name) {
        SearchHistory h = new SearchHistory();
        // Type 1 is what items() lists as a history row, shown as 1:name.
        h.recycleType = 1;
        h.name = name;
        return h;
    }

    /** Runs the main looper while the backend answers, until the condition holds (5 s at most). */
    static void settle(BooleanSupplier done) {
        // The 5000 ms limit fails the test with timed out instead of hanging. Each round idles the
        // looper for 50 ms and sleeps 5 ms so that background answers can post back.
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            assertFalse("timed out", System.currentTimeMillis() > end);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more idle after the condition holds lets work posted by the last change run before
        // the caller checks.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
    }
}
