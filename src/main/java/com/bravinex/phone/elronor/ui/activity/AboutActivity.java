/*
 * Static screen that only inflates about_activity; initData and initView are empty, so nothing is
 * loaded or bound.
 */
package com.bravinex.phone.elronor.ui.activity;

import com.bravinex.phone.elronor.R;

import app.ui.base.BaseActivity;

public final class AboutActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.about_activity;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
    }

}
