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
     * Gathers each row's TextView once, tagged with the position it shows now; highlightItem
     * matches the tags, so it styles the bound rows however many items there are.
     */
    private List<TextView> textViews = new ArrayList<>();

    /** The highlighted position, the first row by default; a row bound later takes it too */
    private int selectedPosition;

    public StickLeftAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_stick_left_text, item).addOnClickListener(R.id.item);
        TextView textView = helper.getView(R.id.tv_stick_left_text);
        textView.setTag(helper.getLayoutPosition());
        if (!textViews.contains(textView)) {
            textViews.add(textView);
        }

        // A new or reused row is styled for the position it shows now.
        highlightItem(selectedPosition);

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
        selectedPosition = index;
        //遍历整个 textViews 数组
        for (int i = 0; i < textViews.size(); i++) {
            if (Integer.valueOf(index).equals(textViews.get(i).getTag())) {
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
