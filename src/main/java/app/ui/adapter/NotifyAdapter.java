/*
 * Lists items as single text rows in notify_item, each showing only the item's title.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bravinex.phone.elronor.R;
import com.bravinex.phone.elronor.http.model.HomeModuleData;

import app.phone.core.base.AbstractAdapter;
import app.phone.core.main.common.BaseAdapter;

/**
 *  desc   : 动态适配器
 */
public class NotifyAdapter extends BaseAdapter<HomeModuleData> {

    public NotifyAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public AbstractAdapter<?>.ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NotifyHolder();
    }

    /**
     * One holder type serves every row, and bind sets only the title, so any other views in
     * notify_item keep what the layout gives them.
     */
    public class NotifyHolder extends AbstractAdapter<AbstractAdapter<?>.ItemHolder>.ItemHolder {

        private final TextView title;

        private NotifyHolder() {
            super(R.layout.notify_item);
            title = findViewById(R.id.tv_notify_title);
        }

        @Override
        public void bind(int position) {
            HomeModuleData homeModuleData = getItem(position);
            // A null title leaves the text empty, as TextView does for null.
            title.setText(homeModuleData.getTitle());
        }
    }
}
