/*
 * Base RecyclerView adapter whose holders inflate their own layout. On every bind, the item and
 * child click listeners are attached before the subclass's bind runs. The adapter remembers the
 * RecyclerView it is attached to, uses it as the inflation parent, passes it to every listener,
 * and gives it a linear layout manager if it has none. Registering a listener triggers a full
 * rebind so views already on screen get it. Clicks report getBindingAdapterPosition as read at
 * click time, not the position seen at bind time.
 */
package app.phone.core.base;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView adapter whose holders inflate their own layout, with item and child click
 * listeners. Positions passed to bind and to the listeners are this adapter's own, also when it
 * sits behind header views (WrapRecyclerView).
 */
public abstract class AbstractAdapter<VH extends AbstractAdapter<?>.ItemHolder> extends RecyclerView.Adapter<VH> {

    private final Context context;
    /**
     * Set while attached and cleared on detach, so it is null before attachment.
     */
    private RecyclerView recyclerView;
    private OnItemClickListener itemClickListener;
    /**
     * Keyed by child view id; registering the same id again replaces the earlier listener.
     */
    private final SparseArray<OnChildClickListener> childClickListeners = new SparseArray<>();

    public AbstractAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public Resources getResources() {
        return context.getResources();
    }

    /** The layout manager set on an attached RecyclerView that has none */
    public RecyclerView.LayoutManager createLayoutManager(Context context) {
        return new LinearLayoutManager(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
        // Rebinds every holder, since listeners are only attached in onBindViewHolder.
        notifyDataSetChanged();
    }

    public void setOnChildClickListener(@IdRes int id, OnChildClickListener listener) {
        childClickListeners.put(id, listener);
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // A layout manager the caller already set is kept; this only fills the gap, as with
        // TabAdapter's grid or horizontal list.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(createLayoutManager(context));
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = null;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // Listeners go on first, so a subclass's bind can still replace the click listener of the
        // same view.
        holder.bindListeners();
        holder.bind(position);
    }

    public abstract class ItemHolder extends RecyclerView.ViewHolder {

        public ItemHolder(@LayoutRes int layoutId) {
            // Inflates against the attached RecyclerView so the root gets layout params for that
            // parent, but does not add it; the RecyclerView adds the holder's view itself.
            super(LayoutInflater.from(context).inflate(layoutId, recyclerView, false));
        }

        public <V extends View> V findViewById(@IdRes int id) {
            return itemView.findViewById(id);
        }

        public View getItemView() {
            return itemView;
        }

        public abstract void bind(int position);

        void bindListeners() {
            if (itemClickListener != null) {
                itemView.setOnClickListener(view -> itemClickListener.onItemClick(recyclerView, view, position()));
            }
            for (int i = 0; i < childClickListeners.size(); i++) {
                OnChildClickListener listener = childClickListeners.valueAt(i);
                View child = findViewById(childClickListeners.keyAt(i));
                // Ids absent from this holder's layout are skipped, so one id map can serve
                // several layouts.
                if (child != null) {
                    child.setOnClickListener(view -> listener.onChildClick(recyclerView, view, position()));
                }
            }
        }

        private int position() {
            return getBindingAdapterPosition();
        }
    }

    public interface OnItemClickListener {

        void onItemClick(RecyclerView recyclerView, View itemView, int position);
    }

    public interface OnChildClickListener {

        void onChildClick(RecyclerView recyclerView, View childView, int position);
    }
}
