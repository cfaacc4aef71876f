/*
 * Sectioned grid adapter. The base quick adapter calls convertHead for header entries and convert
 * for normal ones, and both write into the same text id: a header gets its title, and an item gets
 * its text plus its first poster url loaded into the image.
 */
package app.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bravinex.phone.elronor.R;
import com.bravinex.phone.elronor.http.model.ServiceScrollBean;

import java.util.List;

import app.glide.ImageLoader;

/**
 * The service tab's right grid: section headers with their title, items with their text and
 * first poster.
 */
public class ServiceRightAdapter extends BaseSectionQuickAdapter<ServiceScrollBean, BaseViewHolder> {

    private final Context context;

    public ServiceRightAdapter(Context context, int layoutResId, int sectionHeadResId, List<ServiceScrollBean> data) {
        super(layoutResId, sectionHeadResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ServiceScrollBean item) {
        helper.setText(R.id.tv_stick_right_text, item.t.getText());
        ImageView image = helper.getView(R.id.iv_service_right_image);
        List<String> poster = item.t.getPoster();
        if (poster != null && !poster.isEmpty()) {
            ImageLoader.with(context).load(poster.get(0)).into(image);
        } else {
            // Clearing is needed because views are recycled; without it an item with no poster
            // would keep the previous item's image.
            image.setImageDrawable(null);
        }
    }

    @Override
    protected void convertHead(BaseViewHolder helper, ServiceScrollBean item) {
        helper.setText(R.id.tv_stick_right_text, item.header);
    }
}
