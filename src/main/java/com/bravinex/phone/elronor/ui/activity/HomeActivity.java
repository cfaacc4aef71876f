/*
 * Runs the main screen: a ViewPager of pages built from a server module list, under a RecyclerView
 * navigation bar whose item positions double as pager indexes. initView builds the fixed
 * navigation items and starts listening for login requests. initData then sends three independent
 * requests: the update check, the notification dialog content and the module list. When the module
 * list succeeds it creates the fragments, attaches the pager adapter and replays the launch intent
 * through onNewIntent, which picks the starting page or runs a shortcut action. onStop and onStart
 * share shouldRefresh and lastPauseTime to decide when to reload the notification dialog.
 */
package com.bravinex.phone.elronor.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import androidx.annotation.NonNull;

import com.bravinex.phone.base.utils.LiveDataBus;
import com.bravinex.phone.elronor.R;
import com.bravinex.phone.elronor.aop.PermissionsAspect;
import com.bravinex.phone.elronor.http.api.CheckVersionNewApi;
import com.bravinex.phone.elronor.http.api.HomeModuleApi;
import com.bravinex.phone.elronor.http.api.HomeModuleDataApi;
import com.bravinex.phone.elronor.http.model.HomeModule;
import com.bravinex.phone.elronor.http.model.HomeModuleData;
import com.bravinex.phone.elronor.http.model.HttpClientVersionNew;
import com.bravinex.phone.elronor.http.model.HttpHomeModule;
import com.bravinex.phone.elronor.http.model.HttpHomeModuleData;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;

import app.common.core.base.BaseDialog;
import app.elronor.action.HomeOpenAction;
import app.core.mobile.base.FragmentAdapter;
import app.common.core.base.action.AnimAction;
import app.ui.base.BaseActivity;
import app.ui.base.BaseFragment;
import app.manager.AppHolder;
import app.manager.UserManager;
import app.jsbridge.handlers.LoginBridgeHandler;
import app.glide.ImageLoader;
import app.annotation.PermissionCheck;
import app.ui.adapter.HomeNavigationAdapter;
import app.ui.adapter.NotifyAdapter;
import app.ui.dialog.UpdateDialog;
import app.common.core.client.ui.fragment.FoundFragment;
import app.common.core.client.ui.fragment.HomeFragment;
import app.common.core.client.ui.fragment.LiveFragment;
import app.common.core.client.ui.fragment.MessageFragment;
import app.common.core.client.ui.fragment.MineFragment;
import app.ui.fragment.MyFragment;
import app.ui.fragment.PublishFragment;
import app.ui.fragment.ServiceFragment;
import app.common.core.client.ui.fragment.WebFragment;
import app.util.DeviceInfo;
import app.common.core.client.util.DoubleClickHelper;

import java.util.List;


import okhttp3.Call;
import timber.log.Timber;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 *    desc   : 主页界面
 */
public final class HomeActivity extends BaseActivity
        implements HomeNavigationAdapter.OnItemSelectListener {

    /**
     * Intent extra key for the fragment Class that onNewIntent looks up in the adapter to choose
     * the starting page.
     */
    private static final String KEY_FRAGMENT_CLASS = "fragmentClass";
    /**
     * Intent extra key for an optional Bundle sent together with the fragment class.
     */
    private static final String KEY_FRAGMENT_BUNDLE = "fragmentBundle";
    /**
     * Saved-state key for the pager's current page index, written in onSaveInstanceState and read
     * in onRestoreInstanceState.
     */
    private static final String KEY_FRAGMENT_INDEX = "fragmentIndex";
    /**
     * 30 × 60 × 1000 = 1,800,000 ms; onStart reloads notifications when more uptime than this has
     * passed since lastPauseTime.
     */
    private final int sessionTimeoutMillis = 30 * 60 * 1000; // 30分钟
    private ViewPager pager;
    private RecyclerView navigationView;
    private HomeNavigationAdapter navigationAdapter;

    /**
     * Pages sit in the order they were added, so a fragment's index here is its pager page and its
     * navigation position.
     */
    private FragmentAdapter<BaseFragment<?>> fragmentAdapter;
    /**
     * Stays null until a notification module with data arrives, which is why onStart null-checks
     * it before dismissing.
     */
    private BaseDialog.Builder<?> notifyDialog;
    /**
     * Starts true so the first onStart skips the reload check; onStop sets it from isShowDialog(),
     * and onStart sets it back to true after checking.
     */
    private boolean shouldRefresh = true;
    /**
     * Uptime in ms when the notification dialog was last shown; it stays 0 until then, so the
     * first check compares against total device uptime.
     */
    private long lastPauseTime;

    // 启动 HomeActivity 并切换到指定的 Fragment
    public static void startWithFragment(Context context, Class<? extends BaseFragment<?>> fragmentClass) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra(KEY_FRAGMENT_CLASS, fragmentClass);
        // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a non-Activity
        // context such as the application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // 启动 HomeActivity 并带参数切换到指定的 Fragment
    public static void startWithFragmentBundle(Context context, Class<? extends BaseFragment<?>> fragmentClass, Bundle bundle) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra(KEY_FRAGMENT_CLASS, fragmentClass);
        // The bundle travels under its own key and is not handed to the target fragment here.
        intent.putExtra(KEY_FRAGMENT_BUNDLE, bundle);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // 启动 HomeActivity 并切换到首页 PublishFragment
    public static void start(Context context) {
        // PublishFragment becomes the starting page only if the server returned its module;
        // otherwise selectTab receives -1 and nothing is selected.
        startWithFragment(context, PublishFragment.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_activity;
    }

    @Override
    public void initView() {
        pager = findViewById(R.id.vp_home_pager);
        navigationView = findViewById(R.id.rv_home_navigation);

        // 初始化 Fragment 适配器
        fragmentAdapter = new FragmentAdapter<>(this);

        // 初始化导航适配器
        navigationAdapter = new HomeNavigationAdapter(this);

        // 添加导航条目
        addNavigationItem(null, R.drawable.selector_bottom_menu_rfb);
        // The first five items have no title, only a selector drawable as the icon.
        addNavigationItem(null, R.drawable.selector_bottom_menu_bkt);
        addNavigationItem(null, R.drawable.selector_bottom_menu_yfw);
        addNavigationItem(null, R.drawable.selector_bottom_menu_msh);
        addNavigationItem(null, R.drawable.selector_bottom_menu_user);
        // Debug builds add four titled items, for up to nine in total, which is why selectTab and
        // canSelect accept positions 0 to 8.
        if (DeviceInfo.isDebug()){
            addNavigationItem(getString(R.string.home_nav_index), R.drawable.home_home_selector);
            addNavigationItem(getString(R.string.home_nav_found), R.drawable.home_found_selector);
            addNavigationItem(getString(R.string.home_nav_message), R.drawable.home_message_selector);
            addNavigationItem(getString(R.string.home_nav_me), R.drawable.home_me_selector);
        }
        // 设置导航适配器到 RecyclerView
        navigationView.setAdapter(navigationAdapter);
        // 导航监听
        navigationAdapter.setOnItemSelectListener(this);

        // The observer is bound to this activity's lifecycle, and each posted value goes to
        // handleLoginRequest, which casts it to LoginBridgeHandler.LoginListener.
        LiveDataBus.getInstance()
                .getStickyLiveData(LoginBridgeHandler.GOTO_LOGIN_ACTION)
                .observe(this, this::handleLoginRequest);
    }

    /**
     * When the user is already logged in, nothing happens and the listener gets no callback.
     * Otherwise a non-null login result reports failure and a null result reports success.
     */
    private void handleLoginRequest(Object listener){
        UserManager userManager = UserManager.getInstance();
        if (!userManager.isLogin()) { // 未登录
            userManager.login(getContext()).observe(this, (result->{
                if (result != null) {
                    ((LoginBridgeHandler.LoginListener)listener).onLoginFailure();
                } else {
                    ((LoginBridgeHandler.LoginListener)listener).onLoginSuccess();
                }
            }));
        }
    }

    @Override
    public void initData() {
        // 检查新版本
        checkAppVersion();
        // 加载通知数据
        loadNotifyData();

        // Requests version v2 of the module list; only a success builds any pages.
        EasyHttp.get(this)
                .api(new HomeModuleApi().setVersion("v2"))
                .request(new HttpCallback<HttpHomeModule>(this){
                    @Override
                    public void onSucceed(HttpHomeModule result) {
                        Timber.d(result.toString());
                        PublishFragment publishFragment = null;
                        LiveFragment liveFragment = null;
                        WebFragment webFragment = null;
                        ServiceFragment serviceFragment = null;
                        MyFragment meFragment = null;

                        // When two modules share a code, the later one wins, because each match
                        // overwrites the local variable.
                        for (HttpHomeModule.HomeModule model : result.getModuleList()) {
                            switch (model.getModuleCode()) {
                                case "ShouYe":
                                    publishFragment = PublishFragment.newInstance(model.getChildModuleList());
                                    break;
                                case "ZhiBo":
                                    liveFragment = LiveFragment.newInstance(model.getChildModuleList());
                                    break;
                                // This case falls through: it creates ServiceFragment and then a
                                // WebFragment from the same module's link URL. If AppShangChengNew
                                // also appears, whichever module comes later sets the web page's
                                // URL.
                                case "YunFuWu":
                                    serviceFragment = ServiceFragment.newInstance();
                                    // 不中断，继续创建网页 Fragment
                                case "AppShangChengNew":
                                    webFragment = WebFragment.newInstance(model.getLinkUrl());
                                    break;
                                case "WoDe":
                                    meFragment = MyFragment.newInstance(model.getChildModuleList());
                                    break;
                            }
                        }

                        // Pages are added in a fixed order whatever the server order is: publish,
                        // live, service, web, me, then the debug extras. A missing module shifts
                        // every later page down by one.
                        if (publishFragment != null){
                            fragmentAdapter.addFragment(publishFragment);
                        }

                        if (liveFragment != null){
                            fragmentAdapter.addFragment(liveFragment);
                        }

                        if (serviceFragment != null){
                            fragmentAdapter.addFragment(serviceFragment);
                        }

                        if (webFragment != null){
                            fragmentAdapter.addFragment(webFragment);
                        }

                        if (meFragment != null) {
                            fragmentAdapter.addFragment(meFragment);
                        }

                        if (DeviceInfo.isDebug()) {
                            fragmentAdapter.addFragment(HomeFragment.newInstance());
                            fragmentAdapter.addFragment(FoundFragment.newInstance());
                            fragmentAdapter.addFragment(MessageFragment.newInstance());
                            fragmentAdapter.addFragment(MineFragment.newInstance());
                        }

                        // The adapter is attached only after every fragment exists; if the request
                        // fails, the pager stays without an adapter.
                        pager.setAdapter(fragmentAdapter);
                        // The launch intent is replayed here because getFragmentIndex can only
                        // find fragments after they have been added.
                        onNewIntent(getIntent());
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    @Override
    @NonNull
    public ImmersionBar createStatusBarConfig() {
        return super.createStatusBarConfig().navigationBarColor(R.color.white);
    }

    @Override
    public void onBackPressed() {
        // The first press only shows a hint; a press that DoubleClickHelper counts as a double
        // click goes on to exit.
        if (!DoubleClickHelper.isOnDoubleClick()) {
            toast(R.string.home_exit_hint);
            return;
        }

        // The task is hidden first, and 300 ms later every activity tracked by AppHolder is
        // finished.
        moveTaskToBack(false);
        postDelayed(() -> AppHolder.getInstance().finishAllActivities(),  300);
    }

    // 选中指定的导航条目
    private void selectTab(int position) {
        // -1 marks a fragment class that was not found, as onNewIntent also treats it; any
        // position outside 0 to 8 is ignored as well.
        if (position == -1) return;
        switch (position) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                // Pager and navigation highlight are updated together so they agree; for example,
                // position 1 shows the second page and highlights the second icon.
                pager.setCurrentItem(position);
                navigationAdapter.setSelectedPosition(position);// 更新选中状态
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 解除适配器
        pager.setAdapter(null);
        navigationView.setAdapter(null);
        // 移除导航选择监听
        navigationAdapter.setOnItemSelectListener(null);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A fragment class extra takes priority over any shortcut tab index.
        if (getSerializable(KEY_FRAGMENT_CLASS) != null) {
            // 启动指定页面
            selectTab(fragmentAdapter.getFragmentIndex((Class) getSerializable(KEY_FRAGMENT_CLASS)));
        } else {
            // The default -1 matches no branch, so an intent with neither extra changes nothing.
            int tabIndex = getInt("shortcut_tab_index", -1);
            if (tabIndex == 0) {
                // 扫一扫
                openScanView();
            } else if (tabIndex == 1) {
                // 搜索
                SearchActivity.start(this);
            } else if ((tabIndex == 2) || (tabIndex == 3)) {

                // Shortcuts 2 and 3 both open the live page and differ only in the inner index
                // they pass; without a live page they do nothing.
                int liveFragmentIndex = fragmentAdapter.getFragmentIndex(LiveFragment.class);
                if (liveFragmentIndex == -1) return;

                // This edits the fragment's existing arguments in place, so LiveFragment must have
                // been created with a non-null arguments Bundle.
                LiveFragment liveFragment = (LiveFragment) fragmentAdapter.getFragment(liveFragmentIndex);
                Bundle bundle = liveFragment.getArguments();
                // Mapping: tabIndex 2 stores "index" 0 and tabIndex 3 stores "index" 2.
                switch (tabIndex){
                    case 2:
                        bundle.putInt("index", 0);
                        break;
                    case 3:
                        bundle.putInt("index", 2);
                        break;
                }

                liveFragment.setArguments(bundle);
                pager.setCurrentItem(liveFragmentIndex);
                navigationAdapter.setSelectedPosition(liveFragmentIndex);
            }
        }
    }

    /**
     * Calls go through PermissionsAspect.aroundJoinPoint with this method's CAMERA PermissionCheck
     * annotation; the closure built by HomeOpenAction carries this activity and the join point.
     */
    @PermissionCheck(Manifest.permission.CAMERA)
    private void openScanView() {
        JoinPoint joinPoint = Factory.makeJP(openScanJoinPoint, this, this);
        try {
            PermissionsAspect.aspectOf().aroundJoinPoint(new HomeOpenAction(new Object[]{this, joinPoint}).linkClosureAndJoinPoint(69648),
                    HomeActivity.class.getDeclaredMethod("openScanView").getAnnotation(PermissionCheck.class));
        } catch (Throwable e) {
            // Any Throwable, including a failed getDeclaredMethod lookup, is rethrown as an
            // unchecked IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Opens the scan screen and subscribes to its result only when the returned LiveData has no
     * observer, so repeated scans do not pile up duplicate observers.
     */
    public static final void observeScanResult(HomeActivity activity, JoinPoint joinPoint) {
        LiveData data = ScanActivity.startScanActivity(activity);
        if (!data.hasObservers()) {
            data.observe(activity, result -> activity.onScanResult(data, result));
        }
    }

    /**
     * Static join point metadata for openScanView, built once by the static block below and reused
     * on each openScanView call.
     */
    private static JoinPoint.StaticPart openScanJoinPoint;

    static {
        Factory factory = new Factory("HomeActivity.java", HomeActivity.class);
        openScanJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "openScanView",
                "com.bravinex.phone.elronor.ui.activity.HomeActivity", "", "", "", "void"), 353);
    }

    // 扫描结果回调
    private void onScanResult(LiveData liveData, Object result) {
        // After logging, the observers are removed so the next scan passes the hasObservers check
        // again; the result's text is then opened in BrowserActivity.
        Timber.d("scan qrcode result: " + result);
        // 注销观察者
        liveData.removeObservers(this);
        // 跳转到浏览器页面
        BrowserActivity.start(this, result.toString());
    }

    // 加载通知弹窗数据
    private void loadNotifyData(){
        // Fetches the notification module data; the dialog appears only when this response
        // contains items left over for the list.
        EasyHttp.get(this).api(new HomeModuleDataApi().setModuleCode("tuisongtz")).request(new HttpCallback<HttpHomeModuleData>(this){
            // A tapped row with an empty link URL is ignored; otherwise its URL and tag open in
            // BrowserActivity.
            private void onNotifyItemClick(NotifyAdapter adapter, RecyclerView recyclerView, View view, int position){
                HomeModuleData item = adapter.getItem(position);
                if (!TextUtils.isEmpty(item.getLinkUrl())) {
                    BrowserActivity.start(HomeActivity.this, item.getLinkUrl(), item.getTag());
                }
            }

            @Override
            public void onSucceed(HttpHomeModuleData result) {
                // Only code "0" is handled; any other code shows nothing and gives no feedback.
                if ("0".equals(result.getCode())) {

                    //查找页面模块
                    for (HomeModule model : result.getModuleList()) {
                        List<HomeModuleData> list = model.getDataList();
                        // Only the first "tongzhi" module with a non-empty data list is used; the
                        // outer loop breaks after it.
                        if ("tongzhi".equals(model.getModuleCode()) && list.size() > 0) {

                            // The builder is made first so its poster and title views can be
                            // filled before the code decides whether to show it.
                            notifyDialog = new BaseDialog.Builder<>(HomeActivity.this)
                                    .setContentView(R.layout.custom_dialog2)
                                    .setAnimStyle(AnimAction.ANIM_DIALOG)
                                    .setOnClickListener(R.id.iv_notify_ic_close, (dialog, view) -> dialog.dismiss())
                            ;

                            HomeModuleData item = null;
                            // The first item with lev "1" supplies the top poster and the title.
                            // The loop runs over an array copy and breaks on the match, and
                            // removal happens after the loop.
                            for (HomeModuleData data : list.toArray(new HomeModuleData[0])) {
                                if ("1".equals(data.getLev())) {
                                    item = data;

                                    List<String> posterList = data.getPoster();
                                    if ((posterList != null) && (posterList.size() > 0)) {
                                        ImageView imageView = notifyDialog.findViewById(R.id.iv_notify_bg_top);
                                        ImageLoader.with(HomeActivity.this)
                                                .load(posterList.get(0))
                                                .placeholder(R.drawable.notify_bg_top)
                                                .into(imageView);
                                    }

                                    if (!TextUtils.isEmpty(data.getTitle())){
                                        TextView title = notifyDialog.findViewById(R.id.tv_notify_title);
                                        title.setText(data.getTitle());
                                    }
                                    break;
                                }
                            }
                            // The featured item is taken out so it does not also appear as a list
                            // row.
                            if (item != null){
                                list.remove(item);
                            }

                            item = null;
                            // The first item with lev "2" supplies only the bottom poster and is
                            // removed in the same way.
                            for (HomeModuleData data : list.toArray(new HomeModuleData[0])) {
                                if ("2".equals(data.getLev())) {
                                    item = data;

                                    List<String> posterList = data.getPoster();
                                    if ((posterList != null) && (posterList.size() > 0)) {
                                        ImageView imageView = notifyDialog.findViewById(R.id.iv_notify_bg_bottom);
                                        ImageLoader.with(HomeActivity.this)
                                                .load(posterList.get(0))
                                                .placeholder(R.drawable.notify_bg_bottom)
                                                .into(imageView);
                                    }

                                    break;
                                }
                            }
                            if (item != null){
                                list.remove(item);
                            }

                            // Example: levs [1, 2, 3, 3] give a top banner, a bottom banner and
                            // two rows. If only a lev 1 and a lev 2 item arrive, the list is
                            // empty, the dialog is not shown and lastPauseTime stays unchanged.
                            if (list.size() > 0) {

                                NotifyAdapter adapter = new NotifyAdapter(HomeActivity.this.getContext());
                                adapter.setOnItemClickListener((recyclerView, view, position) -> onNotifyItemClick(adapter, recyclerView, view, position));

                                adapter.setData(list);

                                RecyclerView recyclerView = notifyDialog.findViewById(R.id.rv_notify);
                                recyclerView.setAdapter(adapter);

                                notifyDialog.show();

                                // Records when the dialog was shown, which starts onStart's
                                // 30-minute window.
                                lastPauseTime = SystemClock.uptimeMillis();
                            }
                            break;
                        }
                    }
                }
            }

            // Empty overrides that do not call super, so the base callback's start handling does
            // not run for this request.
            @Override
            public void onStart(Call call) {
            }

            // Empty override that does not call super, so the base callback's end handling does
            // not run for this request.
            @Override
            public void onEnd(Call call) {
            }

            @Override
            public void onFail(Exception e) {
                HomeActivity.this.toast(e.getMessage());
            }
        });
    }

    // 检查新版本
    private void checkAppVersion(){


        EasyHttp.get(this).api(new CheckVersionNewApi())
                .request(new HttpCallback<HttpClientVersionNew>(this) {
                    @Override
                    public void onSucceed(HttpClientVersionNew result) {
                        // The dialog appears only for a success code with a newer build; for
                        // example, a local version code of 12 and a server code of 15 shows it,
                        // while 15 against 15 does not.
                        if (("0".equals(result.getCode())) && (result.getVersionCode() > DeviceInfo.getVersionCode())){
                            UpdateDialog.Builder builder = new UpdateDialog.Builder(HomeActivity.this.getActivity())
                                    .setVersionName(result.getVersionName()) // 版本名称
                                    .setUpdateLog(result.getUpdateLog()) // 更新日志
                                    .setDownloadUrl(result.getDownloadUrl()) // 下载地址
                                    .setFileMd5(result.getFileMd5()); // 文件 MD5
                            // The force flag is applied only when the local code is at or below
                            // forceMinCode. With forceMinCode 12, local 12 takes the server's
                            // isForceUpdate, while local 13 leaves the builder's default.
                            if (DeviceInfo.getVersionCode() <= result.getForceMinCode()) {
                                builder.setForceUpdate(result.isForceUpdate()); // 是否强制更新
                            }
                            builder.show();
                        }
                    }
                });
    }

    // 添加导航条目
    private void addNavigationItem(String title, int drawableId) {
        // Items are added in call order, so each position matches the pager page with the same
        // index.
        navigationAdapter.addItem(new HomeNavigationAdapter.NavigationItem(title, ContextCompat.getDrawable(this, drawableId)));
    }

    @Override
    public boolean canSelect(int position) {
        // Positions 0 to 8 move the pager and return true to accept the selection; any other
        // position is rejected and the page stays the same.
        switch (position){
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                pager.setCurrentItem(position);
                return true;
        }
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The reload check runs only when the last onStop saw no dialog showing.
        if (!shouldRefresh) {
            shouldRefresh = true;
            // Example: the dialog was shown at uptime 1,000,000 ms and the activity restarts at
            // 2,900,000; the 1,900,000 ms gap exceeds 1,800,000, so any open dialog is dismissed
            // and the data reloads. Uptime does not count deep sleep.
            if (SystemClock.uptimeMillis() - lastPauseTime > sessionTimeoutMillis) {
                if (notifyDialog != null && notifyDialog.isShowing()){
                    notifyDialog.dismiss();
                }
                loadNotifyData();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // isShowDialog() returning true keeps shouldRefresh true, so the next onStart skips the
        // reload.
        shouldRefresh = isShowDialog();
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // 恢复选中的页面
        selectTab(savedInstanceState.getInt(KEY_FRAGMENT_INDEX));
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the pager's current item, which onRestoreInstanceState passes back to selectTab.
        outState.putInt(KEY_FRAGMENT_INDEX, pager.getCurrentItem());
    }
}
