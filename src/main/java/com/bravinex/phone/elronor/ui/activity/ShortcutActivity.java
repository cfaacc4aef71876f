/*
 * Loads the shortcut layout and registers this activity as click handler for seven pinned and
 * dynamic shortcut buttons.
 */
package com.bravinex.phone.elronor.ui.activity;

import android.os.Build;
import android.view.View;

import androidx.annotation.RequiresApi;

import com.bravinex.phone.elronor.R;

import app.ui.base.BaseActivity;
import app.aop.SingleClick;

public final  class ShortcutActivity extends BaseActivity {


    @Override
    public int getLayoutId() {
        return R.layout.shortcut_activity;
    }

    @Override
    public void initView() {
        // All seven ids send their taps to this activity's onClick.
        setOnClickListener(R.id.btn_shortcut_pinned_add, R.id.btn_shortcut_pinned_disable,
                R.id.btn_shortcut_pinned_enable, R.id.btn_shortcut_dynamic_add,
                R.id.btn_shortcut_dynamic_disable, R.id.btn_shortcut_dynamic_enable,
                R.id.btn_shortcut_dynamic_remove);
    }

    /**
     * Callers must be on API level 25 (Android 7.1) or higher.
     */
    @RequiresApi(api = Build.VERSION_CODES.N_MR1)
    @Override
    public void initData() {

    }

    /**
     * Requires API level 26 (Android 8.0), above the level initData requires.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    @SingleClick
    @Override
    public void onClick(View view) {

    }
}
