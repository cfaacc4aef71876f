/*
 * Base activity that, once the layout is set, connects the first TitleBar in the content view to
 * this activity's click callbacks, applies the status bar config, and hands the bar to
 * ImmersionBar. It also acts as the http listener for its requests. Each request start shows one
 * shared, non-cancelable progress dialog, and each end hides it only when no other request is
 * still running. Success with HttpData toasts the server message, and failure toasts the exception
 * message.
 */
package app.ui.base;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.bravinex.phone.elronor.http.model.HttpData;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;

import app.elronor.core.base.ActivityHost;
import app.project.mobile.base.action.TitleBarAction;
import okhttp3.Call;

/**
 *    desc   : 业务 Activity 基类：标题栏、沉浸式状态栏、网络请求加载框与提示
 */
public abstract class BaseActivity extends ActivityHost
        implements TitleBarAction, OnHttpListener<Object> {

    private TitleBar mTitleBar;
    private ImmersionBar mStatusBarConfig;

    /** 加载对话框，正在进行的请求数 */
    private Dialog mDialog;
    /**
     * Counts requests between onStart and onEnd; hideLoading never lets it drop below 0.
     */
    private int mDialogCount;

    @Override
    protected void initLayout() {
        super.initLayout();
        if (getTitleBar() != null) {
            getTitleBar().setOnTitleBarListener(this);
        }
        getStatusBarConfig().init();
        if (getTitleBar() != null) {
            ImmersionBar.setTitleBar(this, getTitleBar());
        }
    }

    @Override
    public TitleBar getTitleBar() {
        // The content view is searched once and the result cached; a null result is searched for
        // again on the next call.
        if (mTitleBar == null) {
            mTitleBar = findTitleBar((ViewGroup) findViewById(android.R.id.content));
        }
        return mTitleBar;
    }

    /**
     * Depth-first in child order: the first TitleBar found wins, including one nested inside an
     * earlier sibling's subtree.
     */
    private static TitleBar findTitleBar(ViewGroup group) {
        if (group == null) {
            return null;
        }
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i);
            if (view instanceof TitleBar) {
                return (TitleBar) view;
            }
            if (view instanceof ViewGroup) {
                TitleBar bar = findTitleBar((ViewGroup) view);
                if (bar != null) {
                    return bar;
                }
            }
        }
        return null;
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (getTitleBar() != null) {
            getTitleBar().setTitle(title);
        }
    }

    @Override
    public void onLeftClick(View view) {
        onBackPressed();
    }

    /** 状态栏字体是否深色 */
    public boolean isImmersionDark() {
        return true;
    }

    public ImmersionBar createStatusBarConfig() {
        return ImmersionBar.with(this)
                .statusBarDarkFont(isImmersionDark())
                .autoDarkModeEnable(true, 0.2f);
    }

    public ImmersionBar getStatusBarConfig() {
        if (mStatusBarConfig == null) {
            // Built lazily once, so overriding createStatusBarConfig or isImmersionDark matters
            // only before the first call, which initLayout makes.
            mStatusBarConfig = createStatusBarConfig();
        }
        return mStatusBarConfig;
    }

    public void toast(CharSequence text) {
        ToastUtils.show(text);
    }

    public void toast(int id) {
        ToastUtils.show(id);
    }

    public boolean isShowDialog() {
        return mDialog != null && mDialog.isShowing();
    }

    private void showLoading() {
        // Counted even while finishing, so the matching onEnd still balances it.
        mDialogCount++;
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // One dialog is created lazily and reused for every request; the transparent background
        // leaves only the spinner visible.
        if (mDialog == null) {
            mDialog = new Dialog(this);
            mDialog.setContentView(new ProgressBar(this));
            mDialog.setCancelable(false);
            if (mDialog.getWindow() != null) {
                mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    private void hideLoading() {
        if (mDialogCount > 0) {
            mDialogCount--;
        }
        // Example: two requests start and the count is 2; the first end leaves 1 with the dialog
        // still up, and the second end reaches 0 and dismisses it.
        if (mDialogCount == 0 && isShowDialog() && !isDestroyed()) {
            mDialog.dismiss();
        }
    }

    /** 请求开始 */
    @Override
    public void onStart(Call call) {
        showLoading();
    }

    /** 请求成功：未处理的结果只提示服务端的消息 */
    @Override
    public void onSucceed(Object result) {
        // Results that are not HttpData produce no toast.
        if (result instanceof HttpData) {
            toast(((HttpData<?>) result).getMessage());
        }
    }

    /** 请求失败 */
    @Override
    public void onFail(Exception e) {
        toast(e.getMessage());
    }

    /** 请求结束 */
    @Override
    public void onEnd(Call call) {
        hideLoading();
    }

    @Override
    protected void onDestroy() {
        if (isShowDialog()) {
            mDialog.dismiss();
        }
        // Dropped with the window; a later onStart returns early because isDestroyed is true.
        mDialog = null;
        super.onDestroy();
    }
}
