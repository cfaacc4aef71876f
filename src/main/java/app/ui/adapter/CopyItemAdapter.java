/*
 * A list adapter whose rows all inflate copy_item and bind nothing, so every row shows the layout
 * as inflated.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bravinex.phone.elronor.R;

import app.phone.core.base.AbstractAdapter;
import app.phone.core.main.common.BaseAdapter;

/**
 *    desc   : 复制选项适配器
 */
public final class CopyItemAdapter extends BaseAdapter<String> {

    public CopyItemAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        // The count is fixed at ten whatever items were added, so the rows do not follow the
        // adapter's data.
        return 10;
    }

    @NonNull
    @Override
    public CopyItemAdapter.CopyItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CopyItemHolder();
    }

    public final class CopyItemHolder extends AbstractAdapter<AbstractAdapter<?>.ItemHolder>.ItemHolder  {

        private CopyItemHolder() {
            super(R.layout.copy_item);
        }

        /**
         * Empty, so no per-position data reaches the row.
         */
        @Override
        public void bind(int position) {

        }
    }
}
