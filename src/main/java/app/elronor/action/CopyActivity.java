package app.elronor.action;

import com.bravinex.phone.elronor.R;

import app.ui.base.BaseActivity;

/**
 * Only supplies the layout; initView and initData do nothing.
 */
public final class CopyActivity extends BaseActivity {
    @Override public int getLayoutId(){ return R.layout.copy_activity; }
    @Override public void initView(){}
    @Override public void initData(){}
}
