package app.common.core.client.ui.fragment;

import android.widget.TextView;

import com.bravinex.phone.elronor.R;

import app.ui.base.BaseActivity;
import app.ui.base.BaseFragment;

/**
 *    desc   : 调试版的页面
 */
public final class MessageFragment extends BaseFragment<BaseActivity> {

    public static MessageFragment newInstance() {
        return new MessageFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_debug_fragment;
    }

    @Override
    public void initView() {
        TextView title = findViewById(R.id.tv_home_debug_title);
        title.setText(getString(R.string.home_nav_message) + " · " + getString(R.string.home_debug_page));
    }

    @Override
    public void initData() {
    }
}
