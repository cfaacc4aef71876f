// Stand-in for TransformersLayout (not on Maven Central): a horizontally scrolled grid of pages,
// each page ROWS x COLUMNS cells filled row by row; a cell click reports the data position.
package com.zaaach.transformerslayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaaach.transformerslayout.holder.Holder;
import com.zaaach.transformerslayout.holder.TransformersHolderCreator;
import com.zaaach.transformerslayout.listener.OnTransformersItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class TransformersLayout<T> extends FrameLayout {

    /**
     * Rows and columns are fixed here at 2 and 5, whereas the library lets layout attributes or
     * its options set the span count and the number of lines; this stub also draws no scroll bar
     * under the grid.
     */
    private static final int ROWS = 2;
    private static final int COLUMNS = 5;

    private final RecyclerView recyclerView;
    private final List<OnTransformersItemClickListener> listeners = new ArrayList<>();

    public TransformersLayout(Context context) {
        this(context, null);
    }

    public TransformersLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public TransformersLayout<T> addOnTransformersItemClickListener(OnTransformersItemClickListener listener) {
        listeners.add(listener);
        return this;
    }

    public void load(List<T> data, TransformersHolderCreator<T> creator) {
        int rows = data.size() > COLUMNS ? ROWS : 1;
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), rows, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(new PageAdapter(data, creator, rows));
    }

    private final class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final List<T> data;
        private final TransformersHolderCreator<T> creator;
        private final int rows;

        PageAdapter(List<T> data, TransformersHolderCreator<T> creator, int rows) {
            this.data = data;
            this.creator = creator;
            this.rows = rows;
        }

        /** The grid fills column by column; maps a cell to its data position on its page. */
        private int dataPosition(int cell) {
            int column = cell / rows;
            int page = column / COLUMNS;
            return page * rows * COLUMNS + (cell % rows) * COLUMNS + column % COLUMNS;
        }

        @Override
        public int getItemCount() {
            int perPage = rows * COLUMNS;
            return (data.size() + perPage - 1) / perPage * perPage;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(creator.getLayoutId(), parent, false);
            view.getLayoutParams().width = recyclerView.getLayoutManager().getWidth() / COLUMNS;
            Holder<T> holder = creator.createHolder(view);
            holder.onInit(view);
            return holder;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int cell) {
            int position = dataPosition(cell);
            if (position >= data.size()) {
                holder.itemView.setVisibility(INVISIBLE);
                holder.itemView.setOnClickListener(null);
                return;
            }
            holder.itemView.setVisibility(VISIBLE);
            ((Holder<T>) holder).onBind(holder.itemView.getContext(), data, data.get(position), position);
            holder.itemView.setOnClickListener(v -> {
                for (OnTransformersItemClickListener listener : listeners) {
                    listener.onItemClick(position);
                }
            });
        }
    }
}
