/*
 * Robolectric checks of shared helpers used by the screens. LiveDataBus sticky replay and observer
 * removal are tested with real activity owners. SpanSizeCache is checked for its register modes
 * and the -404 default. StickLeftAdapter is checked for a single highlighted row inside a laid-out
 * RecyclerView, also while rows are reused. PasswordView's measuring is checked last. Each test
 * builds its own views, and the bus channels are named apart.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.graphics.drawable.ColorDrawable;
import android.util.SparseIntArray;
import android.view.View.MeasureSpec;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravinex.phone.base.utils.LiveDataBus;
import com.bravinex.phone.elronor.R;
import com.bravinex.phone.elronor.widget.PasswordView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ui.adapter.StickLeftAdapter;
import app.ui.span.SpanSizeCache;

/** The rules of the shared helpers that the screens rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HelperRulesTest {

    /** observe takes only later values; observeSticky with replay also gets the last sticky one. */
    @Test
    public void busDeliversStickyValuesOnlyToStickyObservers() {
        AppCompatActivity owner = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The same name always returns the shared channel. "rules" is used only by this test.
        LiveDataBus.StickyLiveData<String> data = LiveDataBus.getInstance().getStickyLiveData("rules");
        // Set before any observer exists, so only replay can deliver it.
        data.setStickyValue("before");
        List<String> plain = new ArrayList<>();
        List<String> sticky = new ArrayList<>();
        data.observe(owner, plain::add);
        // true asks for the last sticky value to be replayed on subscription.
        data.observeSticky(owner, sticky::add, true);
        data.setValue("after");
        assertEquals(Arrays.asList("after"), plain);
        assertEquals(Arrays.asList("before", "after"), sticky);
    }

    /** A screen that closes leaves the channel to the screens still observing it. */
    @Test
    public void busKeepsAChannelWhileAnotherScreenObservesIt() {
        org.robolectric.android.controller.ActivityController<AppCompatActivity> closing =
                Robolectric.buildActivity(AppCompatActivity.class).setup();
        AppCompatActivity staying = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<Object> got = new ArrayList<>();
        // Both screens add to the same list.
        LiveDataBus.getInstance().getStickyLiveData("shared").observe(closing.get(), got::add);
        LiveDataBus.getInstance().getStickyLiveData("shared").observe(staying, got::add);
        // Destroying the owner removes its observer only.
        closing.destroy();
        LiveDataBus.getInstance().getStickyLiveData("shared").setValue("later");
        // One "later", from the staying screen. Two entries would mean the destroyed screen still
        // received values.
        assertEquals(Arrays.asList("later"), got);
    }

    /** Spans by position or by array, never both; an unset position answers -404. */
    @Test
    public void spanCacheKeepsOneRegisterMode() {
        // Passing a SparseIntArray selects the array register mode.
        SpanSizeCache<String> byArray = new SpanSizeCache<String>(new SparseIntArray()) {
            @Override
            public int computeSpan(String item) {
                return item.length();
            }
        };
        // Registers position 0 with span 2 and position 1 with span 1.
        byArray.setSpans(2, 1);
        assertEquals(2, byArray.getCachedSpan(0));
        // Position 5 was never registered.
        assertEquals(-404, byArray.getCachedSpan(5));
        // getSpanForItem computes from the item: "abc" gives 3, not the 1 stored for position 1.
        assertEquals(3, byArray.getSpanForItem(Arrays.asList("a", "abc"), 1));
        // A per-position setSpan after array registration is rejected.
        assertThrows(RuntimeException.class, () -> byArray.setSpan(3, 1));
        // The no-argument constructor registers nothing.
        SpanSizeCache<String> empty = new SpanSizeCache<String>() {
            @Override
            public int computeSpan(String item) {
                return 1;
            }
        };
        assertEquals(-404, empty.getCachedSpan(0));
    }

    /** The left list marks its first row by default, and one row at a time after that. */
    @Test
    public void leftListHighlightsOneRow() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        StickLeftAdapter adapter = new StickLeftAdapter(R.layout.service_scrollview_left,
                new ArrayList<>(Arrays.asList("社保", "医疗", "交通")));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // measure(0, 0) passes UNSPECIFIED specs. The 1920-px layout holds all three rows, so each
        // row has a bound holder.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Row 0 carries the highlight color before any call.
        assertEquals(0xFF0068B7, background(list, 0));
        // No layout runs between this call and the reads, so the rows already bound must show the
        // change.
        adapter.highlightItem(2);
        assertEquals(0xFFFFFFFF, background(list, 0));
        assertEquals(0xFF0068B7, background(list, 2));
    }

    /** With more rows than fit, the highlight follows the position through reused rows. */
    @Test
    public void leftListHighlightsByPositionWhenRowsAreReused() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 40; i++) {
            titles.add("栏目" + i);
        }
        StickLeftAdapter adapter = new StickLeftAdapter(R.layout.service_scrollview_left, titles);
        list.setAdapter(adapter);
        activity.setContentView(list);
        // An exact 400-px height fits only the first rows, so scrolling rebinds recycled holders.
        int width = MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY);
        list.measure(width, height);
        list.layout(0, 0, 1080, 400);
        assertEquals(0xFF0068B7, background(list, 0));
        // Highlight first, then scroll. The second measure and layout bind rows near 30 from
        // reused holders.
        adapter.highlightItem(30);
        list.scrollToPosition(30);
        list.measure(width, height);
        list.layout(0, 0, 1080, 400);
        assertEquals(0xFF0068B7, background(list, 30));
        // Neighbouring row 29 stays white, so a reused holder does not keep an old highlight.
        assertEquals(0xFFFFFFFF, background(list, 29));
    }

    /** Unbounded, the password box is six cells wide and one high; a width the parent sets is kept. */
    @Test
    public void passwordBoxMeasuresSixCells() {
        PasswordView box = new PasswordView(RuntimeEnvironment.getApplication());
        int cell = (int) box.getResources().getDimension(R.dimen.dp_44);
        // Unbounded width gives six dp_44 cells. The 900-px AT_MOST height gives one row of dp_41.
        box.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(900, MeasureSpec.AT_MOST));
        assertEquals(6 * cell, box.getMeasuredWidth());
        assertEquals((int) box.getResources().getDimension(R.dimen.dp_41), box.getMeasuredHeight());
        // An EXACTLY width of 500 is kept whatever six cells would need.
        box.measure(MeasureSpec.makeMeasureSpec(500, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        assertEquals(500, box.getMeasuredWidth());
    }

    /**
     * Throws NullPointerException for a row that is not laid out. The cast requires a plain color
     * background.
     */
    private static int background(RecyclerView list, int position) {
        TextView text = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_stick_left_text);
        return ((ColorDrawable) text.getBackground()).getColor();
    }
}
