/*
 * Shows header views above the adapter's items by putting a HeaderAdapter in front of the caller's
 * adapter in a ConcatAdapter. The shared headerAdapter lasts for the whole view, so headers added
 * before or after setAdapter survive when the adapter is swapped.
 */
package com.bravinex.phone.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView that shows header views above its adapter's items. The adapter keeps its own
 * positions: the headers come before it in a ConcatAdapter.
 */
public class WrapRecyclerView extends RecyclerView {

    private final HeaderAdapter headerAdapter = new HeaderAdapter();

    public WrapRecyclerView(@NonNull Context context) {
        super(context);
    }

    public WrapRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // ConcatAdapter by default keeps each child's view types apart, so the header types below
        // don't clash with the caller's types.
        super.setAdapter(adapter == null ? null : new ConcatAdapter(headerAdapter, adapter));
    }

    /** Inflates the layout as the next header and returns it */
    public View addHeaderView(@LayoutRes int layoutId) {
        // Inflated against this RecyclerView to get matching layout params, without attaching,
        // since the adapter attaches it.
        View view = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        addHeaderView(view);
        return view;
    }

    public void addHeaderView(View view) {
        headerAdapter.views.add(view);
        // Notifies the new position so an attached list shows the header without a full refresh.
        headerAdapter.notifyItemInserted(headerAdapter.views.size() - 1);
    }

    private static final class HeaderAdapter extends Adapter<ViewHolder> {

        private final List<View> views = new ArrayList<>();

        @Override
        public int getItemViewType(int position) {
            // Each header gets its own view type equal to its index, so onCreateViewHolder can
            // find the view that belongs to that type.
            return position;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Wraps the ready-made view. Each header view can therefore back only one holder at a
            // time.
            return new ViewHolder(views.get(viewType)) {};
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return views.size();
        }
    }
}
