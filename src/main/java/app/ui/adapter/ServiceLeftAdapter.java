package app.ui.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bravinex.phone.elronor.R;

import java.util.List;

/**
 * The service tab's left list of section titles; a tap on a row's item view goes to the child
 * click listener, and the selected row is highlighted.
 */
public class ServiceLeftAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private int selectedPosition;

    public ServiceLeftAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    public void setSelectedPosition(int position) {
        if (selectedPosition != position) {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_stick_left_text, item).addOnClickListener(R.id.item);
        TextView text = helper.getView(R.id.tv_stick_left_text);
        text.setSelected(helper.getLayoutPosition() == selectedPosition);
    }
}
