/*
 * Adapter that is its own item click listener. A tap on an unselected tab asks the TabListener,
 * and only a true answer, or no listener, moves the selection and rebinds every tab. Bind styles
 * each tab from selectedPosition: bold and selected when it matches, with the line shown only for
 * TYPE_DESIGN. Fixed tabs use a one-row grid with a column per item and fill their cell; others
 * sit in a horizontal list sized by content.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravinex.phone.elronor.R;

import app.phone.core.base.AbstractAdapter;
import app.phone.core.main.common.BaseAdapter;

/**
 * A row of text tabs. Fixed tabs share the width equally, others scroll; type 1 underlines the
 * selected tab. A tap asks the TabListener, which may refuse the change.
 */
public final class TabAdapter extends BaseAdapter<String> implements AbstractAdapter.OnItemClickListener {

    public static final int TYPE_DESIGN = 1;

    private final int type;
    private final boolean fixed;
    /**
     * Starts at 0, so the first tab is selected until setSelectedPosition says otherwise.
     */
    private int selectedPosition;
    private TabListener tabListener;

    public TabAdapter(Context context, int type, boolean fixed) {
        super(context);
        this.type = type;
        this.fixed = fixed;
        setOnItemClickListener(this);
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager(Context context) {
        // The span count is taken when the adapter is attached: 4 tabs give 4 columns, and tabs
        // added later do not change it. An empty list still gets 1, since a grid needs at least
        // one span.
        return fixed ? new GridLayoutManager(context, Math.max(1, getSpanCount()))
                : new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
    }

    public void setOnTabListener(TabListener tabListener) {
        this.tabListener = tabListener;
    }

    public void setSelectedPosition(int position) {
        // The same position is ignored to avoid a needless full rebind.
        if (selectedPosition != position) {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        if (position == selectedPosition) {
            return;
        }
        // The listener can veto: returning false leaves the selection where it was.
        if (tabListener == null || tabListener.onTabSelected(recyclerView, position)) {
            setSelectedPosition(position);
        }
    }

    @NonNull
    @Override
    public TabHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TabHolder();
    }

    public final class TabHolder extends AbstractAdapter<AbstractAdapter<?>.ItemHolder>.ItemHolder {

        private final TextView title;
        private final View line;

        private TabHolder() {
            super(R.layout.tab_item);
            title = findViewById(R.id.tv_tab_title);
            line = findViewById(R.id.v_tab_line);
            if (fixed) {
                getItemView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
        }

        @Override
        public void bind(int position) {
            boolean selected = position == selectedPosition;
            title.setText(getItem(position));
            title.setSelected(selected);
            title.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
            line.setVisibility(type == TYPE_DESIGN && selected ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public interface TabListener {

        boolean onTabSelected(RecyclerView recyclerView, int position);
    }
}
