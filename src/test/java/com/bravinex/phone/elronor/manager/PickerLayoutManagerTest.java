/*
 * Lays out five 100-pixel items in a RecyclerView driven by PickerLayoutManager, once for each
 * orientation, and reads the scale the manager gives the first two children. Both runs expect the
 * same numbers, so the check shows that the scaling follows the chosen axis rather than one fixed
 * direction.
 */
package com.bravinex.phone.elronor.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PickerLayoutManagerTest {

    /** The centred item keeps its size; the one beside it shrinks along the picker's own axis. */
    @Test
    public void scalesItemsByTheirDistanceAlongTheOrientation() {
        // Each orientation gets a fresh activity and list, so nothing from the first layout
        // carries into the second.
        for (int orientation : new int[]{RecyclerView.HORIZONTAL, RecyclerView.VERTICAL}) {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            RecyclerView list = new RecyclerView(activity);
            // attachTo installs the configured manager on the list before the adapter is set.
            new PickerLayoutManager.Builder(activity).setOrientation(orientation).setVisibleCount(3).attachTo(list);
            list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                @NonNull
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                    View item = new View(parent.getContext());
                    item.setLayoutParams(new RecyclerView.LayoutParams(100, 100));
                    return new RecyclerView.ViewHolder(item) { };
                }

                @Override
                public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                }

                @Override
                public int getItemCount() {
                    return 5;
                }
            });
            // The list wraps its content along the picker's axis and fills the screen across it,
            // so only the manager's sizing sets the length that the scales are measured against.
            boolean horizontal = orientation == RecyclerView.HORIZONTAL;
            activity.setContentView(list, new FrameLayout.LayoutParams(
                    horizontal ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT,
                    horizontal ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT));
            // Idling the main looper lets the pending layout pass run, so the children exist and
            // carry their scales.
            shadowOf(Looper.getMainLooper()).idle();

            // three items of 100 fit; padding of one item lets the first one sit in the centre
            assertEquals(1f, list.getChildAt(0).getScaleX(), 0.01f);
            // 100 from the centre of a 300 list: 1 - (1 - 0.6) * 100 / 150
            assertEquals(0.733f, list.getChildAt(1).getScaleX(), 0.01f);
        }
    }
}
