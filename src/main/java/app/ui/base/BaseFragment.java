/*
 * Base fragment that inflates the layout from getLayoutId, calls initView right after, and defers
 * initData to the first onResume of that view, so each new view loads its data once when it first
 * becomes visible. A shared main-thread Handler runs posted work tagged with this fragment, and
 * onDestroy removes all of it. Request callbacks go to the host activity, so its loading dialog
 * and toasts serve the fragment too; after onDetach they are dropped.
 */
package app.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;

import java.io.Serializable;

import okhttp3.Call;

/**
 *    desc   : Fragment 基类：布局与初始化流程（数据在首次可见时加载）、点击、参数、请求回调交给 Activity
 */
public abstract class BaseFragment<A extends BaseActivity> extends Fragment
        implements View.OnClickListener, OnHttpListener<Object> {

    /**
     * Static and on the main looper; messages carry the fragment as token, which lets onDestroy
     * remove only this fragment's work.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private A mActivity;
    private View mRootView;
    /** 当前视图的数据是否已加载 */
    private boolean mLoaded;

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is taken to be an A; the cast is unchecked, so nothing is verified here.
        mActivity = (A) requireActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reset for each new view, so a view recreated from the back stack loads its data again.
        mLoaded = false;
        // A layout id of 0 or less means no view: initView is skipped and null is returned.
        if (getLayoutId() > 0) {
            mRootView = inflater.inflate(getLayoutId(), container, false);
        } else {
            mRootView = null;
        }
        if (mRootView != null) {
            initView();
        }
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The guard makes loading happen once per view; later resumes, such as returning from
        // another screen, do not reload.
        if (!mLoaded && mRootView != null) {
            mLoaded = true;
            initData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mLoaded = false;
        mRootView = null;
    }

    @Override
    public void onDestroy() {
        HANDLER.removeCallbacksAndMessages(this);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    public abstract int getLayoutId();

    public abstract void initView();

    /** 默认加载页面数据 */
    public void initData() {
        loadData();
    }

    public void loadData() {
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public A getAttachActivity() {
        return mActivity;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findViewById(int id) {
        return mRootView == null ? null : (V) mRootView.findViewById(id);
    }

    @Override
    public void onClick(View view) {
    }

    public void setOnClickListener(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    public void startActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(getContext(), clazz));
    }

    public boolean post(Runnable runnable) {
        // Posting at the current uptime runs as soon as possible, but with this fragment as token
        // so onDestroy can cancel it.
        return HANDLER.postAtTime(runnable, this, SystemClock.uptimeMillis());
    }

    /**
     * Reads a fragment argument by key, unlike Fragment.getString(int), which reads a string
     * resource; returns null when there are no arguments.
     */
    public String getString(String name) {
        Bundle arguments = getArguments();
        return arguments == null ? null : arguments.getString(name);
    }

    public int getInt(String name) {
        Bundle arguments = getArguments();
        // Returns 0 when there are no arguments or the key is absent.
        return arguments == null ? 0 : arguments.getInt(name);
    }

    public Serializable getSerializable(String name) {
        Bundle arguments = getArguments();
        return arguments == null ? null : arguments.getSerializable(name);
    }

    public void toast(CharSequence text) {
        ToastUtils.show(text);
    }

    public void toast(int id) {
        ToastUtils.show(id);
    }

    /** 请求回调交给 Activity：加载框与失败提示 */
    @Override
    public void onStart(Call call) {
        // Null after onDetach, so callbacks that arrive late are dropped.
        if (mActivity != null) {
            mActivity.onStart(call);
        }
    }

    @Override
    public void onSucceed(Object result) {
        if (mActivity != null) {
            mActivity.onSucceed(result);
        }
    }

    @Override
    public void onFail(Exception e) {
        if (mActivity != null) {
            mActivity.onFail(e);
        }
    }

    @Override
    public void onEnd(Call call) {
        if (mActivity != null) {
            mActivity.onEnd(call);
        }
    }
}
