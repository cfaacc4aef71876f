/*
 * A grid adapter for navigation items that keeps one selected position and marks the icon and
 * title of that row as selected. The adapter listens to its own item clicks. A click on a new
 * position asks the optional OnItemSelectListener through canSelect, and when that allows it, or
 * when no listener is set, the selection moves and all rows are redrawn. setSelectedPosition moves
 * the selection without asking the listener.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravinex.phone.elronor.R;

import app.phone.core.base.AbstractAdapter;
import app.phone.core.main.common.BaseAdapter;

/**
 *  desc   : 首页导航栏适配器
 */
public final class HomeNavigationAdapter extends BaseAdapter<HomeNavigationAdapter.NavigationItem> implements AbstractAdapter.OnItemClickListener {

    /** 当前选项位置 */
    private int selectedPosition = 0;

    /** 选择监听 */
    @Nullable
    private OnItemSelectListener onItemSelectListener;

    public HomeNavigationAdapter(Context context) {
        super(context);

        // Registering itself makes onItemClick below the path taken by every tap on a row.
        setOnItemClickListener(this);
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager(Context context) {
        // The grid has getSpanCount() columns and scrolls vertically.
        return new GridLayoutManager(context, getSpanCount(), RecyclerView.VERTICAL, false);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @NonNull
    @Override
    public HomeNavigationAdapter.NavigationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HomeNavigationAdapter.NavigationHolder();
    }

    public void setOnItemSelectListener(@Nullable OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    /**
     * This bypasses canSelect and has no range check, so a position past the end leaves every row
     * unselected.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // A tap on the row that is already selected does nothing, so canSelect is not asked again.
        if (selectedPosition == position) {
            return;
        }
        if (onItemSelectListener == null) {
            selectedPosition = position;
            notifyDataSetChanged();
            return;
        }
        // When canSelect returns false, the selection and the rows stay as they were.
        if (onItemSelectListener.canSelect(position)) {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    public final class NavigationHolder extends AbstractAdapter<AbstractAdapter<?>.ItemHolder>.ItemHolder {

        private final ImageView icon;

        private final TextView title;

        private NavigationHolder() {
            super(R.layout.home_navigation_item);
            icon = findViewById(R.id.iv_home_navigation_icon);
            title = findViewById(R.id.tv_home_navigation_title);
        }

        @Override
        public void bind(int position) {
            NavigationItem item = getItem(position);

            icon.setImageDrawable(item.getIcon());
            String title = item.getTitle();
            if (!TextUtils.isEmpty(title)) {
                this.title.setVisibility(View.VISIBLE);
                this.title.setText(title);
            }
            // Selected state is set on both views at every bind, so the full redraw after a
            // selection change restyles reused rows.
            icon.setSelected(selectedPosition == position);
            this.title.setSelected(selectedPosition == position);
        }
    }

    public interface OnItemSelectListener {

        /**
         * 是否能够选择
         */
        boolean canSelect(int position);
    }

    /**
     * Holds a title and an icon that never change after construction, and the same Drawable object
     * goes to the icon view at each bind.
     */
    public static class NavigationItem {

        /**
         * 标题
         */
        private final String title;

        /**
         * 图标
         */
        private final Drawable icon;

        public NavigationItem(String title, Drawable drawable) {
            this.title = title;
            this.icon = drawable;
        }

        public String getTitle() {
            return title;
        }

        public Drawable getIcon() {
            return icon;
        }
    }
}
