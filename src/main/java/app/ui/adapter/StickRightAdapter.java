/*
 * A sectioned list adapter. Header items show their header text, and normal items show the text of
 * their wrapped t value, both in the tv_stick_right_text view.
 */
package app.ui.adapter;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bravinex.phone.elronor.R;
import com.bravinex.phone.elronor.http.model.ServiceScrollBean;

import java.util.List;

public class StickRightAdapter extends BaseSectionQuickAdapter<ServiceScrollBean, BaseViewHolder> {

    public StickRightAdapter(int layoutResId, int headerResId, List<ServiceScrollBean> data) {
        // Both layouts must contain tv_stick_right_text, since both convert methods write to that
        // id.
        super(layoutResId, headerResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ServiceScrollBean item) {
        helper.setText(R.id.tv_stick_right_text, item.t.getText());
    }

    @Override
    public void convertHead(BaseViewHolder helper, ServiceScrollBean item) {
        //显示 header 头部的数据
        helper.setText(R.id.tv_stick_right_text, item.header);
    }

}
