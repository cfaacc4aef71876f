package app.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewpager.widget.ViewPager;

import com.bravinex.phone.elronor.R;
import com.bravinex.phone.elronor.http.model.HttpHomeModule;
import com.bravinex.phone.elronor.ui.activity.BrowserActivity;
import com.bravinex.phone.elronor.ui.activity.HomeActivity;
import com.bravinex.phone.elronor.ui.activity.ScanActivity;
import com.bravinex.phone.elronor.ui.activity.SearchActivity;
import com.gyf.immersionbar.ImmersionBar;

import app.core.mobile.base.FragmentAdapter;
import app.annotation.PermissionCheck;
import app.aop.SingleClick;
import app.ui.base.BaseFragment;
import app.ui.base.BaseTitleBarFragment;
import app.core.mobile.main.manager.ShareManager;
import app.ui.adapter.TabAdapter;


import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import timber.log.Timber;


/**
 *    desc   : 发布界面
 */
public final class PublishFragment extends BaseTitleBarFragment<HomeActivity>
        implements TabAdapter.TabListener,
                   ViewPager.OnPageChangeListener {

    private static final String moduleKey = "module";

    /**
     * The list is stored as a Serializable in the arguments bundle. The cast throws
     * ClassCastException if the list object passed in does not implement Serializable.
     */
    public static PublishFragment newInstance(List<HttpHomeModule.HomeModule.HomeChildModule> modules) {
        PublishFragment fragment = new PublishFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(moduleKey, (Serializable) modules);
        fragment.setArguments(bundle);
        return fragment;
    }

    private Toolbar toolbar;
    private TextView hintView;
    private AppCompatImageView scanView;
    private RecyclerView tabList;
    private ViewPager pager;

    private TabAdapter tabAdapter;
    private FragmentAdapter<BaseFragment<?>> fragmentAdapter;

    @Override
    public boolean isImmersionEnabled() {
        return !super.isImmersionEnabled();
    }

    @Override
    public int getLayoutId() {
        return R.layout.publish_fragment;
    }

    @Override
    public void initView() {
        toolbar = (Toolbar) findViewById(R.id.tb_publish_title);
        hintView = (TextView) findViewById(R.id.tv_publish_hint);
        scanView = (AppCompatImageView) findViewById(R.id.iv_publish_scan);
        tabList = (RecyclerView) findViewById(R.id.rv_publish_tab);
        pager = findViewById(R.id.vp_publish_pager);

        tabAdapter = new TabAdapter(getAttachActivity(), 1, false);
        fragmentAdapter = new FragmentAdapter<>(this);

        ImmersionBar.setTitleBar(getAttachActivity(), toolbar);
        setOnClickListener(scanView, hintView);
        tabAdapter.setOnTabListener(this);
        pager.addOnPageChangeListener(this);
    }


    @Override
    public void initData() {
        // The list must be present in the arguments. The log call and the loop below both
        // dereference it.
        List<HttpHomeModule.HomeModule.HomeChildModule> modules =
                (List<HttpHomeModule.HomeModule.HomeChildModule>) getSerializable(moduleKey);
        Timber.d(modules.toString());
        // Each accepted module adds one page and one tab in the same step, so tab index i always
        // matches page index i. onTabSelected and onPageSelected rely on that.
        for (HttpHomeModule.HomeModule.HomeChildModule module : modules) {
            // Type "3" becomes a browser page on its link URL. Type "1" becomes a page only when
            // its code is "Jingxuan". Every other module gets no tab at all.
            if ("3".equals(module.getModuleType())) {
                fragmentAdapter.addFragment(BrowserFragment.newInstance(module.getLinkUrl()));
                tabAdapter.addItem(module.getModuleName());
            } else if ("1".equals(module.getModuleType())) {
                if ("Jingxuan".equals(module.getModuleCode())) {
                    fragmentAdapter.addFragment(NewsFragment.newInstance());
                    tabAdapter.addItem(module.getModuleName());
                }
            }
        }
        tabList.setAdapter(tabAdapter);
        pager.setAdapter(fragmentAdapter);
        checkGrayMode();
    }

    private Timer timer = null;

    /**
     * Gray mode is read from the "GRAY_MODE" preferences: a flag plus a start and end time in the
     * "yyyy-MM-dd HH:mm:ss" pattern. If either time is missing or in another format, parsing
     * throws and gray mode is not applied.
     */
    private void checkGrayMode() {
        android.content.SharedPreferences sp = getAttachActivity().getSharedPreferences("GRAY_MODE", 0);
        boolean isGray = sp.getBoolean("IS_GRAY", false);
        if (isGray) {
            String grayStart = sp.getString("GRAY_START_TIME", "");
            String grayEnd = sp.getString("GRAY_END_TIME", "");
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date start;
            Date end;
            try {
                final Date now = new Date();
                start = format.parse(grayStart);
                end = format.parse(grayEnd);
                // Both ends of the window are inclusive. A time past the end applies nothing and
                // starts no polling.
                if (now.getTime() >= start.getTime() && now.getTime() <= end.getTime()) {
                    ShareManager.getInstance().applyGrayMode(getView());
                } else {
                    if (now.getTime() < start.getTime()) {
                        // Check every 10 seconds until the gray period starts
                        timer = new Timer();
                        // Before the window opens, this task polls until the current time falls
                        // inside it.
                        TimerTask timerTask = new TimerTask() {
                            @Override
                            public void run() {
                                Date now = new Date();
                                if (now.getTime() >= start.getTime() && now.getTime() <= end.getTime()) {
                                    ShareManager.getInstance().applyGrayMode(getView());
                                    // Cancelling after the first hit means gray mode is applied at
                                    // most once per timer.
                                    timer.cancel();
                                    timer = null;
                                }
                            }
                        };
                        // Delay 0 with period 10000 ms: the first check runs at once, then every
                        // 10 seconds.
                        timer.schedule(timerTask, 0, 10000);
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the pager adapter and both listeners that initView attached, and ends the
        // gray-mode polling if the window has not opened yet.
        pager.setAdapter(null);
        pager.removeOnPageChangeListener(this);
        tabAdapter.setOnTabListener(null);
        Timer polling = timer;
        if (polling != null) {
            polling.cancel();
        }
    }

    // onClick

    @SingleClick
    @Override
    public void onClick(View v) {
        if (v == scanView) {
            openScanView();
        } else if (v == hintView) {
            SearchActivity.start(getAttachActivity());
        }
    }

    @PermissionCheck("android.permission.CAMERA")
    private void openScanView() {
        LiveData data = ScanActivity.startScanActivity(getAttachActivity());
        if (!data.hasObservers()) {
            // onScanResult removes this observer, so only the first result opens a page.
            data.observe(this, result -> onScanResult(data, result));
        }
    }

    private void onScanResult(LiveData<Object> data, Object result) {
        Timber.d("scan qrcode result: " + result);
        // The observer is removed before the browser starts, so a later value cannot open a second
        // page. The result's toString() is used as the URL.
        data.removeObservers(this);
        BrowserActivity.start(getAttachActivity(), result.toString());
    }

    // TabAdapter.TabListener

    @Override
    public boolean onTabSelected(RecyclerView recyclerView, int position) {
        // Tab position maps straight to page position, because both were filled in the same order.
        pager.setCurrentItem(position);
        return true;
    }

    // OnPageChangeListener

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
