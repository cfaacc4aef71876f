/*
 * Hosts a BrowserFragment for the URL given to newInstance inside its own container, with no data
 * loading of its own.
 */
package app.common.core.client.ui.fragment;

import android.os.Bundle;

import com.bravinex.phone.elronor.R;

import app.ui.base.BaseActivity;
import app.ui.base.BaseFragment;
import app.ui.fragment.BrowserFragment;

/**
 *    desc   : 网页页：在应用的浏览器视图里打开模块链接
 */
public final class WebFragment extends BaseFragment<BaseActivity> {

    private static final String KEY_URL = "url";

    public static WebFragment newInstance(String url) {
        WebFragment fragment = new WebFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_URL, url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.web_fragment;
    }

    @Override
    public void initView() {
        // When the fragment is recreated, its child manager already holds the restored
        // BrowserFragment in the container. A new one is added only when that slot is empty, so a
        // second browser never stacks on the first.
        if (getChildFragmentManager().findFragmentById(R.id.fl_web_container) == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.fl_web_container, BrowserFragment.newInstance(getString(KEY_URL)))
                    .commit();
        }
    }

    @Override
    public void initData() {
    }
}
