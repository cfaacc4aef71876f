/*
 * Base activity that fixes the start-up order and adds shortcuts for clicks, Intent extras,
 * main-thread delays and callback-style results. onCreate calls initActivity, which sets the
 * layout, then runs initView, then initData, so initData can rely on views that initView prepared.
 * Results are matched by request code to the callbacks in mActivityCallbacks. Delayed tasks go to
 * one shared main-looper Handler and are tagged with the activity, so onDestroy can drop them.
 */
package app.elronor.core.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import java.io.Serializable;

/**
 *    desc   : Activity 基类：布局与初始化流程、点击、Intent 参数、延迟任务、带回调的 startActivityForResult
 */
public abstract class ActivityHost extends AppCompatActivity
        implements View.OnClickListener {

    /** 带回调的 startActivityForResult 使用的请求码从这里开始 */
    private static final int CALLBACK_REQUEST_CODE = 0x8000;

    /**
     * Shared by every activity of this type; each task is posted with its own activity as the
     * token, which lets onDestroy remove only that activity's tasks.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /** 等待结果的回调，按请求码保存 */
    private final SparseArray<OnActivityCallback> mActivityCallbacks = new SparseArray<>();
    /**
     * Starts at 0x8000 and goes back there once 0xFFFF has been handed out.
     */
    private int mNextRequestCode = CALLBACK_REQUEST_CODE;

    /** startActivityForResult 的结果回调 */
    public interface OnActivityCallback {

        void onActivityResult(int resultCode, Intent data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity();
    }

    public void initActivity() {
        initLayout();
        initView();
        initData();
    }

    /** 布局 id 为 0 时不设置布局 */
    protected void initLayout() {
        // getLayoutId is read once for the check and again for the call, so it should return the
        // same value both times; zero or a negative id leaves the content view to the subclass.
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
        }
    }

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData();

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 之后的 Intent 参数读取新的 Intent
        setIntent(intent);
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Every view reports to onClick on this activity, so subclasses tell the views apart there by
     * view id.
     */
    public void setOnClickListener(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    /**
     * Each id must name a view in the current content view, so call this after initLayout, for
     * example from initView.
     */
    public void setOnClickListener(int... ids) {
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    public Activity getActivity() {
        return this;
    }

    public Context getContext() {
        return this;
    }

    public void startActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(this, clazz));
    }

    /**
     * Takes the first free code at or after mNextRequestCode and then moves the counter past it.
     * Example: if the counter is back at 0x8000 while 0x8000 still waits, the loop moves to
     * 0x8001, stores the callback there and sets the counter to 0x8002.
     */
    public void startActivityForResult(Intent intent, OnActivityCallback callback) {
        int requestCode = mNextRequestCode;
        while (mActivityCallbacks.get(requestCode) != null) {
            requestCode++;
        }
        mNextRequestCode = requestCode + 1 > 0xFFFF ? CALLBACK_REQUEST_CODE : requestCode + 1;
        mActivityCallbacks.put(requestCode, callback);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only codes stored by the callback overload have an entry; other codes go to super only.
        // The entry is removed before the callback runs, so each callback fires once and its code
        // is free again even if the callback starts another request.
        OnActivityCallback callback = mActivityCallbacks.get(requestCode);
        if (callback != null) {
            mActivityCallbacks.remove(requestCode);
            callback.onActivityResult(resultCode, data);
        }
    }

    public void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** 主线程执行；Activity 销毁时未执行的任务被取消 */
    public boolean post(Runnable runnable) {
        return postDelayed(runnable, 0);
    }

    public boolean postDelayed(Runnable runnable, long delayMillis) {
        // Negative delays count as zero. The activity is passed as the token, which is what lets
        // onDestroy find the task; false means the Handler could not queue it.
        return HANDLER.postAtTime(runnable, this, SystemClock.uptimeMillis() + Math.max(delayMillis, 0));
    }

    @Override
    protected void onDestroy() {
        // Removes only the tasks and messages tagged with this activity, so other activities'
        // tasks stay on the shared Handler.
        HANDLER.removeCallbacksAndMessages(this);
        super.onDestroy();
    }

    public boolean getBoolean(String name) {
        return getBoolean(name, false);
    }

    public boolean getBoolean(String name, boolean defaultValue) {
        // A missing key gives the default, here false by default; getString and getSerializable
        // give null instead.
        return getIntent().getBooleanExtra(name, defaultValue);
    }

    public int getInt(String name, int defaultValue) {
        return getIntent().getIntExtra(name, defaultValue);
    }

    public String getString(String name) {
        return getIntent().getStringExtra(name);
    }

    public Serializable getSerializable(String name) {
        return getIntent().getSerializableExtra(name);
    }
}
