package app.ui.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bravinex.phone.elronor.R;

import java.util.ArrayList;
import java.util.List;

public class StickLeftAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Gathers every bound TextView in bind order; highlightItem indexes it by data position, so it
     * expects one entry per item.
     */
    private List<TextView> textViews = new ArrayList<>();

    public StickLeftAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_stick_left_text, item).addOnClickListener(R.id.item);
        textViews.add(helper.getView(R.id.tv_stick_left_text));

        // Once the views gathered match the item count, the first row is highlighted as the
        // default.
        if (textViews != null && getData() != null && textViews.size() == getData().size()) {
            highlightItem(0);
        }

        helper.getView(R.id.item).setSelected(true);
    }

    /** The selected section's row, highlighted as highlightItem does */
    public void setSelectedPosition(int position) {
        highlightItem(position);
    }

    /**
     * Marks one row with a blue background, white text and an endless marquee, and resets the
     * rest; an index outside the list leaves no row highlighted.
     */
    public void highlightItem(int index) {
        //遍历整个 textViews 数组
        for (int i = 0; i < getData().size(); i++) {
            if (index == i) {
                textViews.get(i).setBackgroundColor(0xFF0068B7);
                textViews.get(i).setTextColor(ContextCompat.getColor(mContext, R.color.white));
                textViews.get(i).setEllipsize(TextUtils.TruncateAt.MARQUEE);
                textViews.get(i).setFocusable(true);
                textViews.get(i).setFocusableInTouchMode(true);
                textViews.get(i).setMarqueeRepeatLimit(-1);
            } else {
                textViews.get(i).setBackgroundColor(0XFFFFFFFF);
                textViews.get(i).setTextColor(ContextCompat.getColor(mContext, R.color.black));
                textViews.get(i).setEllipsize(TextUtils.TruncateAt.END);
                textViews.get(i).setFocusable(false);
                textViews.get(i).setFocusableInTouchMode(false);
                textViews.get(i).setMarqueeRepeatLimit(0);
            }
        }
    }
}
