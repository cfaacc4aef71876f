/*
 * List-backed adapter: the item count and getItem read the current list, and the add methods
 * append or insert into it with a matching range notification instead of a full rebind.
 */
package app.phone.core.main.common;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.phone.core.base.AbstractAdapter;

/**
 * An AbstractAdapter over a list of items. setData keeps the list it is given, so getData is
 * the live list.
 */
public abstract class BaseAdapter<T> extends AbstractAdapter<AbstractAdapter<?>.ItemHolder> {

    private List<T> data = new ArrayList<>();

    public BaseAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /** The item at position, or null outside the list */
    public T getItem(int position) {
        // Bounds check, so -1 (no position) or size returns null instead of throwing.
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        // Null becomes an empty list, so getItemCount and the add methods never meet null.
        this.data = data != null ? data : new ArrayList<>();
        notifyDataSetChanged();
    }

    public void addData(List<T> more) {
        if (more == null || more.isEmpty()) {
            return;
        }
        // The range starts at the old size: with 3 items and 2 added, positions 3 and 4 are
        // notified.
        int start = data.size();
        data.addAll(more);
        notifyItemRangeInserted(start, more.size());
    }

    public void addItem(T item) {
        addItem(data.size(), item);
    }

    public void addItem(int position, T item) {
        data.add(position, item);
        notifyItemInserted(position);
    }

    /** One column per item, for grids that lay all items out in a row */
    public int getSpanCount() {
        return getItemCount();
    }
}
