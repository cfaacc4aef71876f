/*
 * Shows one tab and one BrowserFragment page for each child module handed to newInstance, and
 * keeps the tab strip and the ViewPager in step in both directions. initView builds the adapters
 * and listeners. initData fills both in a single loop, so tab i and page i always come from the
 * same module. selectIndex jumps once to the page number stored under the "index" argument,
 * whether that argument is there when data first loads or only at a later resume.
 */
package app.common.core.client.ui.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.bravinex.phone.elronor.R;
import com.bravinex.phone.elronor.http.model.HttpHomeModule;

import java.io.Serializable;
import java.util.List;

import app.core.mobile.base.FragmentAdapter;
import app.ui.adapter.TabAdapter;
import app.ui.base.BaseActivity;
import app.ui.base.BaseFragment;
import app.ui.fragment.BrowserFragment;
import androidx.viewpager.widget.ViewPager;

/**
 *    desc   : 直播页：每个子模块一个标签和一个网页，参数 "index" 选中其中一个
 */
public final class LiveFragment extends BaseFragment<BaseActivity>
        implements TabAdapter.TabListener, ViewPager.OnPageChangeListener {

    private static final String KEY_MODULE = "module";
    private static final String KEY_INDEX = "index";

    private TabAdapter tabAdapter;
    private FragmentAdapter<BaseFragment<?>> fragmentAdapter;
    private ViewPager pager;

    public static LiveFragment newInstance(List<HttpHomeModule.HomeModule.HomeChildModule> modules) {
        LiveFragment fragment = new LiveFragment();
        Bundle bundle = new Bundle();
        // The list must itself be Serializable, such as an ArrayList, or this cast throws.
        bundle.putSerializable(KEY_MODULE, (Serializable) modules);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_fragment;
    }

    @Override
    public void initView() {
        pager = findViewById(R.id.vp_live_pager);
        tabAdapter = new TabAdapter(getAttachActivity(), TabAdapter.TYPE_DESIGN, false);
        fragmentAdapter = new FragmentAdapter<>(this);
        tabAdapter.setOnTabListener(this);
        pager.addOnPageChangeListener(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void initData() {
        List<HttpHomeModule.HomeModule.HomeChildModule> modules =
                (List<HttpHomeModule.HomeModule.HomeChildModule>) getSerializable(KEY_MODULE);
        if (modules != null) {
            for (HttpHomeModule.HomeModule.HomeChildModule module : modules) {
                fragmentAdapter.addFragment(BrowserFragment.newInstance(module.getLinkUrl()));
                tabAdapter.addItem(module.getModuleName());
            }
        }
        ((RecyclerView) findViewById(R.id.rv_live_tab)).setAdapter(tabAdapter);
        pager.setAdapter(fragmentAdapter);
        // Called here and in onResume. Whichever call comes after the adapter is set does the
        // work; the other returns at the guard.
        selectIndex();
    }

    @Override
    public void onResume() {
        super.onResume();
        selectIndex();
    }

    /** The page the launcher shortcut asked for, once */
    private void selectIndex() {
        Bundle arguments = getArguments();
        if (pager == null || pager.getAdapter() == null || arguments == null || !arguments.containsKey(KEY_INDEX)) {
            return;
        }
        int index = arguments.getInt(KEY_INDEX);
        // Removing the key before the range check makes the request one-shot: with three modules,
        // an index of 5 is dropped, and later resumes leave the current page alone.
        arguments.remove(KEY_INDEX);
        if (index >= 0 && index < fragmentAdapter.getCount()) {
            pager.setCurrentItem(index);
        }
    }

    @Override
    public boolean onTabSelected(RecyclerView recyclerView, int position) {
        pager.setCurrentItem(position);
        return true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Page swipes move the tab highlight, the reverse of onTabSelected.
        tabAdapter.setSelectedPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
