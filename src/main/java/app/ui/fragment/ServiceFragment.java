package app.ui.fragment;

import android.Manifest;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bravinex.phone.elronor.R;
import com.bravinex.phone.elronor.aop.PermissionsAspect;
import com.bravinex.phone.elronor.http.api.HomeModuleDataApi;
import com.bravinex.phone.elronor.http.api.UserActionApi;
import com.bravinex.phone.elronor.http.model.HomeModule;
import com.bravinex.phone.elronor.http.model.HomeModuleData;
import com.bravinex.phone.elronor.http.model.HttpHomeModuleData;
import com.bravinex.phone.elronor.http.model.ServiceScrollBean;
import com.bravinex.phone.elronor.http.model.UserInfo;
import com.bravinex.phone.elronor.ui.activity.BrowserActivity;
import com.bravinex.phone.elronor.ui.activity.HomeActivity;
import com.bravinex.phone.elronor.ui.activity.ScanActivity;
import com.bravinex.phone.elronor.ui.activity.SearchActivity;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import app.annotation.PermissionCheck;
import app.aop.SingleClick;
import app.ui.base.BaseTitleBarFragment;
import app.glide.ImageLoader;
import app.manager.UserManager;
import app.ui.adapter.StickLeftAdapter;
import app.ui.adapter.ServiceRightAdapter;
import app.util.MiniProgramLauncher;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

import timber.log.Timber;

public class ServiceFragment extends BaseTitleBarFragment<HomeActivity> implements OnRefreshListener,
        BGABanner.Adapter<ImageView, HomeModuleData>, BGABanner.Delegate<ImageView, HomeModuleData> {
    /**
     * 下拉刷新布局
     */
    private SmartRefreshLayout refreshLayout;
    /* Toolbar*/
    private Toolbar toolbar;
    // 提示语
    private TextView hintView;
    // 扫一扫
    private AppCompatImageView scanView;
    //轮播图
    private BGABanner banner;
    // 左侧类型标题布局
    private RecyclerView leftRecyclerView;
    // 右侧服务和类型标题布局
    private RecyclerView rightRecyclerView;
    /**
     * 右侧列表适配器
     */
    private ServiceRightAdapter rightAdapter;
    /**
     * 左侧列表布局
     */
    private LinearLayoutManager linearLayoutManager;
    /**
     * 左侧列表适配器
     */
    private StickLeftAdapter leftAdapter;
    /**
     * 右侧列表布局
     */
    private GridLayoutManager gridLayoutManager;
    /**
     * 左侧标题
     */
    private List<String> leftTitles;
    /**
     * 右侧和类型
     */
    private List<ServiceScrollBean> serviceItems;
    //右侧列表中各标题的位置
    private List<Integer> headerPositions = new ArrayList<>();
    //右侧列表标题偏移量
    private int headerOffset;
    //右侧列表标题
    private TextView rightTitleView;
    //当前上浮的索引
    private int currentHeaderIndex = 0;

    public static ServiceFragment newInstance() {
        return new ServiceFragment();
    }

    /**
     * This returns the opposite of the base class setting.
     */
    @Override
    public boolean isImmersionEnabled() {
        //重写 `isImmersionEnabled()` 方法即可关闭沉浸式
        return !super.isImmersionEnabled();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        loadData();
    }

    @Override
    public void fillBannerItem(BGABanner banner, ImageView itemView, @Nullable HomeModuleData model, int position) {
        // Only the first poster is shown. Without a poster the item view is left untouched.
        if(null != model.getPoster() && model.getPoster().size() > 0) {
            ImageLoader.with(itemView.getContext())
                    .load(model.getPoster().get(0))
                    .transform(new MultiTransformation<>(new CenterCrop(),
                            new RoundedCorners((int) getResources().getDimension(R.dimen.dp_5))))
                    .into(itemView);
        }
    }

    @SingleClick
    @Override
    public void onBannerItemClick(BGABanner banner, ImageView itemView, @Nullable HomeModuleData model, int position) {
        String linkUrl = model.getLinkUrl();

        // The share URL is used when the link URL is empty, the same fallback the right list
        // applies when its items are built.
        if(TextUtils.isEmpty(linkUrl)) {
            linkUrl = model.getShareUrl();
        }

        String imageUrl = null;
        if(null != model.getPoster() && model.getPoster().size() > 0) {
            imageUrl = model.getPoster().get(0);
        }
        // Banner clicks pass false and right-list clicks pass true as enableShortcut.
        handleModuleDataClick(model.getId(), model.getContentType(), linkUrl, model.getTitle(),
                imageUrl, model.getProcedureId(), model.getProcedureUrl(), false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.service_fragment;
    }


    @Override
    public void loadData() {
        // Each load builds new lists, so a refresh rebuilds them from scratch rather than
        // appending. They are locals that take the fields' place only when the lists are set up
        // below, so while a refresh is pending, or after one that fails or brings no service
        // module, the listeners keep reading the lists shown.
        List<String> leftTitles = new ArrayList<>();
        List<ServiceScrollBean> serviceItems = new ArrayList<>();
        List<Integer> headerPositions = new ArrayList<>();
        EasyHttp.get(this)
                .api(new HomeModuleDataApi()
                        .setModuleCode("YunFuWu")
                        .setVersion("v1"))
                .request(new HttpCallback<HttpHomeModuleData>(this) {
                    @Override
                    public void onSucceed(HttpHomeModuleData data) {
                        // The refresh is finished on both success and failure, so the pull
                        // indicator always stops.
                        refreshLayout.finishRefresh();
                        Timber.d(data.toString());
                        for (HomeModule module : data.getModuleList()) {
                            // Only the banner module fills the carousel, and the notice module is
                            // dropped. Neither adds a left title or a right header, so every
                            // remaining module maps to exactly one left title.
                            if ("LunboNew".equals(module.getModuleCode())) {
                                banner.setData(module.getDataList(), null);
                                continue;
                            } else if ("GongGaoNew".equals(module.getModuleCode())) {
                                continue;
                            }
                            String moduleName = module.getModuleName();

                            leftTitles.add(moduleName);
                            // Each module adds one header row followed by its items. With module A
                            // (2 items) and module B (3 items), serviceItems becomes [A, a1, a2,
                            // B, b1, b2, b3].
                            serviceItems.add(new ServiceScrollBean(true, moduleName));

                            for (HomeModuleData moduleData : module.getDataList()) {
                                String linkUrl = moduleData.getLinkUrl();
                                if(TextUtils.isEmpty(linkUrl)) {
                                    linkUrl = moduleData.getShareUrl();
                                }
                                serviceItems.add(new ServiceScrollBean(new ServiceScrollBean.ScrollItemBean(
                                        moduleData.getId(),
                                        moduleData.getTitle(),
                                        moduleName,
                                        moduleData.getContentType(),
                                        moduleData.getPoster(),
                                        linkUrl,
                                        moduleData.getProcedureId(),
                                        moduleData.getProcedureUrl()
                                )));
                            }
                        }
                        // Header positions are rebuilt on every load. For the example above they
                        // are [0, 3], and index i here matches index i in leftTitles.
                        headerPositions.clear();
                        for (int i = 0; i < serviceItems.size(); i++) {
                            if (serviceItems.get(i).isHeader) {
                                headerPositions.add(i);
                            }
                        }
                        // With no service module the lists are not set up, and the adapters keep
                        // whatever they showed before.
                        if (leftTitles.size() > 0 && serviceItems.size() > 0) {
                            ServiceFragment.this.leftTitles = leftTitles;
                            ServiceFragment.this.serviceItems = serviceItems;
                            ServiceFragment.this.headerPositions = headerPositions;
                            setupLeftList();
                            setupRightList();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        refreshLayout.finishRefresh();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    @Override
    public void initView() {
        refreshLayout = findViewById(R.id.rl_service_refresh);
        toolbar = findViewById(R.id.tb_service_title);
        hintView = findViewById(R.id.tv_service_hint);
        scanView = findViewById(R.id.iv_service_scan);
        banner = findViewById(R.id.banner_service_list);
        banner.setDelegate(this);
        banner.setAdapter(this);
        leftRecyclerView = findViewById(R.id.rv_service_left);
        rightRecyclerView = findViewById(R.id.rv_service_right);
        rightTitleView = findViewById(R.id.tv_service_right_title);

        ImmersionBar.setTitleBar(getAttachActivity(), toolbar);

        setOnClickListener(scanView, hintView);

        refreshLayout.setOnRefreshListener(this);

    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view == scanView) {
            openScanView();
        } else if (view == hintView) {
            SearchActivity.start(getAttachActivity());
        }
    }

    @PermissionCheck(Manifest.permission.CAMERA)
    private void openScanView() {
        try {
            JoinPoint joinPoint = Factory.makeJP(OPEN_SCAN_JOIN_POINT, this, this);
            ProceedingJoinPoint closureJoinPoint = new SearchInfoInvoker(new Object[]{this, joinPoint}).linkClosureAndJoinPoint(69648);
            Annotation annotation = openScanAnnotation;
            if (annotation == null) {
                annotation = ServiceFragment.class.getDeclaredMethod("openScanView").getAnnotation(PermissionCheck.class);
                openScanAnnotation = annotation;
            }
            PermissionsAspect.aspectOf().aroundJoinPoint(closureJoinPoint, (PermissionCheck) annotation);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static final void observeScanResult(ServiceFragment fragment, JoinPoint joinPoint) {
        // An observer is added only when none is active, so repeated taps do not stack observers.
        // It removes itself after the first result and opens the scanned text in the browser.
        LiveData data = ScanActivity.startScanActivity(fragment.getAttachActivity());
        if (!data.hasActiveObservers()) {
            data.observe(fragment, value -> {
                Timber.d("scan qrcode result: " + value);
                data.removeObservers(fragment);
                BrowserActivity.start(fragment.getAttachActivity(), value.toString());
            });
        }
    }

    /**
     * 初始化左侧列表
     */
    private void setupLeftList() {
        if (linearLayoutManager == null) {
            linearLayoutManager = new LinearLayoutManager(getAttachActivity(), RecyclerView.VERTICAL, false);
        }
        // The layout manager and adapter are created once. Later loads only swap the data, and the
        // click listener set below replaces the previous one.
        if (leftAdapter == null) {
            leftAdapter = new StickLeftAdapter(R.layout.service_scrollview_left, null);
            leftRecyclerView.setLayoutManager(linearLayoutManager);
            leftRecyclerView.setAdapter(leftAdapter);
        } else {
            leftAdapter.notifyDataSetChanged();
        }
        leftAdapter.setNewData(leftTitles);
        //左侧列表的点击事件处理
        leftAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.item) {
                leftAdapter.setSelectedPosition(position);
                // This relies on headerPositions and leftTitles being filled in the same order.
                // Tapping left title 1 puts right position 3 at the top.
                gridLayoutManager.scrollToPositionWithOffset(headerPositions.get(position), 0);
            }
        });
    }

    /**
     * 初始化右侧列表
     */
    private void setupRightList() {
        // The right grid has 3 columns.
        if (gridLayoutManager == null) {
            gridLayoutManager = new GridLayoutManager(getAttachActivity(), 3);
        }
        if (rightAdapter == null) {
            rightAdapter = new ServiceRightAdapter(getAttachActivity(),
                    R.layout.service_scrollview_right, R.layout.service_scrollview_right_title, null);
            rightRecyclerView.setLayoutManager(gridLayoutManager);
            rightRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                }
            });
            rightRecyclerView.setAdapter(rightAdapter);
        } else {
            rightAdapter.notifyDataSetChanged();
        }

        rightAdapter.setNewData(serviceItems);

        // 右侧列表的点击事件处理
        rightAdapter.setOnItemClickListener((adapter, view, position) -> {
            ServiceScrollBean bean = (ServiceScrollBean) adapter.getItem(position);
            if (!bean.isHeader) {
                ServiceScrollBean.ScrollItemBean itemBean = bean.t;
                String imageUrl = null;
                List<String> poster = itemBean.getPoster();
                if(null != poster && poster.size() > 0) {
                    imageUrl = poster.get(0);
                }
                handleModuleDataClick(itemBean.getId(), itemBean.getContentType(), itemBean.getUrl(), itemBean.getText(),
                        imageUrl, itemBean.getProcedureId(), itemBean.getProcedureUrl(), true);
            }
        });
        // currentHeaderIndex is used as a position in serviceItems, not as an index into the
        // headers. It starts again at position 0 for each new list: that is always the first
        // module's header, because setup only runs when at least one module exists.
        currentHeaderIndex = 0;
        if (serviceItems.get(currentHeaderIndex).isHeader)
            rightTitleView.setText(serviceItems.get(currentHeaderIndex).header);
        //右侧列表滚动监听
        rightRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // headerOffset is measured only when the scroll state changes, so it stays 0 until
                // the first drag or fling.
                headerOffset = rightTitleView.getHeight();
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (serviceItems.get(currentHeaderIndex).isHeader) {
                    // 获取当前显示的列的位置
                    View view = gridLayoutManager.findViewByPosition(currentHeaderIndex);
                    if (view != null) {
                        // 获取视图的顶部坐标
                        int top = view.getTop();
                        // The floating title is drawn above the tracked row by its own height.
                        // With headerOffset 40 and top 100 it sits at y = 60. Once the row is
                        // closer than that, the title is pinned at 0.
                        if (top >= headerOffset) {
                            // 如果需要，将headerView移动到当前列的顶部
                            rightTitleView.setY(top - headerOffset);
                        } else {
                            // 否则，将headerView置于顶部
                            rightTitleView.setY(0);
                        }
                    }
                }

                //根据滚动列表判断当前列表上滑动位置,不同位置赋值置于ToolBar下面标题
                int nCheckIndex = gridLayoutManager.findFirstVisibleItemPosition();
                // findFirstVisibleItemPosition returns -1 when nothing is laid out, and that value
                // must not be used as an index.
                if (currentHeaderIndex != nCheckIndex && nCheckIndex >= 0) {
                    currentHeaderIndex = nCheckIndex;
                    rightTitleView.setY(0); // 更新header的Y坐标
                    // When the first visible row is an item rather than a header, the title comes
                    // from that item's type.
                    if (serviceItems.get(currentHeaderIndex).isHeader)
                        rightTitleView.setText(serviceItems.get(currentHeaderIndex).header);
                    else
                        rightTitleView.setText(serviceItems.get(currentHeaderIndex).t.getType());
                }

                //左右选中同步
                for (int i = 0; i < leftTitles.size(); i++) {
                    // Matching is by the exact title text. The match is skipped once the last
                    // right item is fully visible, so the bottom case below decides the left
                    // selection instead.
                    if (
                            leftTitles.get(i).equals(rightTitleView.getText().toString()) &&
                                    //排除右侧列表处于底部时造成左侧列表滚动的处理
                                    gridLayoutManager.findLastCompletelyVisibleItemPosition() != serviceItems.size() - 1
                    ) {
                        leftAdapter.setSelectedPosition(i);

                        // The left list is scrolled only when the selected title touches or passes
                        // either visible edge.
                        if (
                                linearLayoutManager.findFirstVisibleItemPosition() >= i
                                        || linearLayoutManager.findLastVisibleItemPosition() <= i
                        ) {
                            linearLayoutManager.scrollToPosition(i);
                        }
                    }
                }

                // 滑动到底部，同时滚动左侧列表到最后一个位置
                if (gridLayoutManager.findLastCompletelyVisibleItemPosition() ==
                        serviceItems.size() - 1) {
                    // 滚动左侧列表到最后一个位置
                    leftAdapter.setSelectedPosition(leftTitles.size() - 1);
                    linearLayoutManager.scrollToPosition(leftTitles.size() - 1);
                }
            }
        });

    }

    /**
     * 服务 模块功能内容点击
     */
    @SingleClick
    private void handleModuleDataClick(String id, String contentType, String url, String title,
            String poster, String procedureId, String procedureUrl, boolean enableShortcut) {
        // A "wechat" item launches a mini program and needs a procedure id. An empty or null type
        // does nothing. Any other type opens the browser when a URL is present.
        switch(contentType == null ? "" : contentType) {
            case "wechat":
                if (TextUtils.isEmpty(procedureId)) {
                    return;
                }
                MiniProgramLauncher.launch(getAttachActivity(), procedureId, procedureUrl);
                break;
            case "":
                break;
            default:
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                BrowserActivity.start(getAttachActivity(), url, title, poster,true, enableShortcut);

                // Only "link" content is reported as a user action, with content type "10". The
                // user id is null when no user is logged in.
                if("link".equals(contentType)) {
                    UserInfo userInfo = UserManager.getInstance().getUserInfo();
                    EasyHttp.post(this)
                            .api(new UserActionApi()
                                    .setContentId(id)
                                    .setContentType("10").setUserId(null==userInfo?null: userInfo.getUserId()))
                            .request(null);
                }
                break;
        }
    }

    private void openModuleData(HomeModuleData data, boolean enableShortcut) {
        String linkUrl = data.getLinkUrl();
        // The share URL is the fallback for an empty link URL. Nothing opens when both are empty.
        String url = TextUtils.isEmpty(linkUrl) ? data.getShareUrl() : linkUrl;
        if (!TextUtils.isEmpty(url)) {
            List<String> poster = data.getPoster();
            String imageUrl = poster != null && poster.size() > 0 ? poster.get(0) : null;
            BrowserActivity.start(getAttachActivity(), url, data.getTitle(), imageUrl, true, enableShortcut);
            // This path reports "link" content with content type "1".
            if ("link".equals(data.getContentType())) {
                UserInfo userInfo = UserManager.getInstance().getUserInfo();
                EasyHttp.post(this)
                        .api(new UserActionApi()
                                .setContentId(data.getId())
                                .setContentType("1").setUserId(null==userInfo?null: userInfo.getUserId()))
                        .request(null);
            }
        }
    }

    private static JoinPoint.StaticPart OPEN_SCAN_JOIN_POINT;
    private static Annotation openScanAnnotation;

    static {
        Factory factory = new Factory("ServiceFragment.java", ServiceFragment.class);
        OPEN_SCAN_JOIN_POINT = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("2", "openScanView",
                "app.ui.fragment.ServiceFragment", "", "", "", "void"), 272);
    }

    // 不声明受检异常地重新抛出
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
