/*
 * Switches a StatusLayout between loading, request error, empty, a custom hint and plain content.
 * The first status index comes from an intent extra, and a picker changes it later. Both paths go
 * through showStatus, which maps the index to a StatusLayoutHelper call. Implementing
 * StatusLayoutOwner gives those helper calls the layout.
 */
package com.bravinex.phone.elronor.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.bravinex.phone.elronor.R;
import com.bravinex.phone.elronor.widget.StatusLayout;

import java.util.Arrays;

import app.elronor.action.StatusListener;
import app.elronor.core.base.AppDialog;
import app.elronor.core.main.ui.dialog.OptionPicker;
import app.ui.base.BaseActivity;
import app.ui2.StatusLayoutHelper;
import app.ui2.StatusLayoutOwner;

/**
 *    desc   : 页面状态：加载中、请求错误、空数据、自定义提示和内容之间切换
 */
public final class StatusActivity extends BaseActivity implements StatusLayoutOwner {

    private static final String KEY_STATUS = "status";

    /**
     * A non-Activity context needs FLAG_ACTIVITY_NEW_TASK before it can start an activity.
     */
    public static void start(Context context, int status) {
        Intent intent = new Intent(context, StatusActivity.class);
        intent.putExtra(KEY_STATUS, status);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private StatusLayout statusLayout;
    private View switchView;

    @Override
    public int getLayoutId() {
        return R.layout.status_activity;
    }

    @Override
    public void initView() {
        statusLayout = findViewById(R.id.sl_status_layout);
        switchView = findViewById(R.id.btn_status_switch);
        setOnClickListener(switchView);
    }

    @Override
    public void initData() {
        // A missing extra defaults to 0, so the page opens in the loading state.
        showStatus(getInt(KEY_STATUS, 0));
    }

    @Override
    public StatusLayout getStatusLayout() {
        // Helper calls receive this activity and reach the layout through here, so initView must
        // have run first.
        return statusLayout;
    }

    @Override
    public void onClick(View view) {
        if (view == switchView) {
            new OptionPicker.Builder(this)
                    .setOptions(Arrays.asList(getResources().getStringArray(R.array.status_options)))
                    .setListener(new StatusListener(this))
                    .show();
        }
    }

    public void onStatusDetailSelected(AppDialog dialog, int position, Object option) {
        // The position indexes the same status_options array that SettingActivity uses, so picker
        // rows map onto showStatus cases.
        showStatus(position);
    }

    private void showStatus(int status) {
        switch (status) {
            case 0:
                StatusLayoutHelper.showLoading(this);
                break;
            // A failed request shows the error state, and its retry handler goes back to case 0,
            // loading.
            case 1:
                // 点击错误提示重新加载
                StatusLayoutHelper.showRequestError(this, layout -> showStatus(0));
                break;
            case 2:
                StatusLayoutHelper.showEmptyStatus(this);
                break;
            case 3:
                StatusLayoutHelper.showCustomStatus(this, ContextCompat.getDrawable(this, R.drawable.me_defult_avatar),
                        getString(R.string.status_custom_hint), null);
                break;
            // Any other index, including negatives, hides the status view and shows the content.
            default:
                StatusLayoutHelper.hideStatusIfShowing(this);
                break;
        }
    }
}
