/*
 * Shows a search list that mixes two header rows with search entries, and each SearchHistory's
 * recycleType picks the row kind. Headers bind nothing. Entry rows show the name and, for hot
 * searches, a rank badge whose background marks the top three.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bravinex.phone.elronor.R;

import app.phone.core.base.AbstractAdapter;
import app.phone.core.main.common.BaseAdapter;
import app.db.SearchHistory;

/**
 *  desc   : 搜索适配器
 */
public class SearchAdapter extends BaseAdapter<SearchHistory> {

    /**
     * These values must match what is stored in recycleType. TYPE_ITEM and TYPE_ITEM_ALT both fall
     * to the default branch and get the same entry row.
     */
    public static final int TYPE_HISTORY_HEADER = 0;

    public static final int TYPE_HOT_HEADER = 2;

    public static final int TYPE_ITEM = 1;

    public static final int TYPE_ITEM_ALT = 3;

    public SearchAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes straight from the stored field, so any value other than 0 or 2
        // renders as an entry.
        return getItem(position).recycleType;
    }

    @NonNull
    @Override
    public AbstractAdapter<?>.ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType){
            case TYPE_HISTORY_HEADER:
                return new SearchHistoryHeaderHolder(R.layout.search_history_header);
            case TYPE_HOT_HEADER:
                return new SearchHotHeaderHolder(R.layout.search_hot_header);
            default:
                return new SearchItemHolder(R.layout.search_item);
        }
    }

    /**
     * Header rows only inflate their layout, and bind has no per-row data to show.
     */
    public class SearchHistoryHeaderHolder extends AbstractAdapter<AbstractAdapter<?>.ItemHolder>.ItemHolder {

        public SearchHistoryHeaderHolder(int layoutId) {
            super(layoutId);
        }

        @Override
        public void bind(int position) {

        }
    }

    public class SearchHotHeaderHolder extends AbstractAdapter<AbstractAdapter<?>.ItemHolder>.ItemHolder {

        public SearchHotHeaderHolder(int layoutId) {
            super(layoutId);
        }

        @Override
        public void bind(int position) {

        }
    }

    public class SearchItemHolder extends AbstractAdapter<AbstractAdapter<?>.ItemHolder>.ItemHolder {

        private final TextView numberText;

        private final TextView titleText;

        public SearchItemHolder(int layoutId) {
            super(layoutId);
            numberText = findViewById(R.id.tv_search_item_number);
            titleText = findViewById(R.id.tv_search_item_title);
        }

        @Override
        public void bind(int position) {
            SearchHistory searchHistory = getItem(position);
            if(searchHistory.hotSearch){
                numberText.setVisibility(View.VISIBLE);
                // sortnum is zero-based, so it is shown plus one: sortnum 0 displays "1". The
                // addition happens first, and the result is then joined with the empty string.
                numberText.setText(searchHistory.sortnum + 1 + "");
                // Ranks 1 to 3 get their own backgrounds. Rank 4, every later rank and any
                // negative sortnum share search_title_number_4.
                switch (searchHistory.sortnum + 1){
                    case 1:
                        numberText.setBackgroundResource(R.drawable.search_title_number_1);
                        break;
                    case 2:
                        numberText.setBackgroundResource(R.drawable.search_title_number_2);
                        break;
                    case 3:
                        numberText.setBackgroundResource(R.drawable.search_title_number_3);
                        break;
                    default:
                        numberText.setBackgroundResource(R.drawable.search_title_number_4);
                        break;
                }
            }
            titleText.setText(searchHistory.name);
        }
    }
}
