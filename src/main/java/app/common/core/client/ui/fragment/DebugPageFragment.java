/*
 * Shared page for the placeholder tabs. Each subclass passes a string resource for its name, and
 * initView shows that name joined by " · " to the common debug-page string as the title; no data
 * is loaded.
 */
package app.common.core.client.ui.fragment;

import android.widget.TextView;

import com.bravinex.phone.elronor.R;

import app.ui.base.BaseActivity;
import app.ui.base.BaseFragment;

/**
 *    desc   : 调试版的页面：标题是页面名加“调试页面”
 */
public abstract class DebugPageFragment extends BaseFragment<BaseActivity> {

    private final int nameId;

    DebugPageFragment(int nameId) {
        this.nameId = nameId;
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_debug_fragment;
    }

    @Override
    public void initView() {
        TextView title = findViewById(R.id.tv_home_debug_title);
        title.setText(getString(nameId) + " · " + getString(R.string.home_debug_page));
    }

    @Override
    public void initData() {
    }
}
