package app.ui.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewpager.widget.ViewPager;

import com.bravinex.phone.elronor.R;
import com.bravinex.phone.elronor.ui.activity.SearchActivity;

import app.core.mobile.base.FragmentAdapter;
import app.ui.base.BaseFragment;
import app.ui.base.BaseTitleBarFragment;
import app.ui.adapter.TabAdapter;

/**
 * desc   : 搜索界面
 */
public class SearchFragment extends BaseTitleBarFragment<SearchActivity>
        implements TabAdapter.TabListener,
                   ViewPager.OnPageChangeListener {

    private static final String searchKey = "key";

    private RecyclerView tabList;
    private ViewPager pager;
    private FragmentAdapter<BaseFragment<?>> pageAdapter;
    private TabAdapter tabAdapter;

    public static SearchFragment newInstance(String key) {
        SearchFragment fragment = new SearchFragment();
        Bundle bundle = new Bundle();
        bundle.putString(searchKey, key);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.search_fragment;
    }

    @Override
    public void initView() {
        tabList = (RecyclerView) findViewById(R.id.rv_search_tab);
        pager = findViewById(R.id.vp_search_pager);
        tabAdapter = new TabAdapter(getAttachActivity(), 1, true);
        pageAdapter = new FragmentAdapter<>(this);
        tabAdapter.setOnTabListener(this);
        pager.addOnPageChangeListener(this);
    }

    @Override
    public void initData() {
        // Three tab labels and three pages are added in matching order. Index 0 is app search; 1
        // and 2 are SearchInfoFragment with types 1 and 2. All pages get the same key. Reordering
        // either list breaks the tab-to-page mapping.
        String key = getString(searchKey);
        tabAdapter.addItem("云服务");
        tabAdapter.addItem("综合");
        tabAdapter.addItem("视频");
        pageAdapter.addFragment(SearchAppFragment.newInstance(key));
        pageAdapter.addFragment(SearchInfoFragment.newInstance(key, 1));
        pageAdapter.addFragment(SearchInfoFragment.newInstance(key, 2));
        tabList.setAdapter(tabAdapter);
        pager.setAdapter(pageAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the pager adapter and both listeners that initView attached.
        pager.setAdapter(null);
        pager.removeOnPageChangeListener(this);
        tabAdapter.setOnTabListener(null);
    }

    //
    // TabAdapter.TabListener
    //

    @Override
    public boolean onTabSelected(RecyclerView recyclerView, int position) {
        // Tab position maps straight to page position, as set up in initData.
        pager.setCurrentItem(position);
        return true;
    }

    //
    // OnPageChangeListener
    //

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {
        if (tabAdapter == null) {
            return;
        }
        tabAdapter.setSelectedPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {}

}
