package app.ui.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bravinex.phone.elronor.R;
import com.bravinex.phone.elronor.aop.SingleClickAspect;
import com.bravinex.phone.elronor.http.api.HomeModuleDataApi;
import com.bravinex.phone.elronor.http.api.InfoListApi;
import com.bravinex.phone.elronor.http.api.UserActionApi;
import com.bravinex.phone.elronor.http.model.HomeModule;
import com.bravinex.phone.elronor.http.model.HomeModuleData;
import com.bravinex.phone.elronor.http.model.HttpHomeModuleData;
import com.bravinex.phone.elronor.http.model.HttpInfoList;
import com.bravinex.phone.elronor.http.model.UserInfo;
import com.bravinex.phone.elronor.ui.activity.BrowserActivity;
import com.bravinex.phone.elronor.widget.TextViewSwitcher;
import com.bravinex.phone.widget.layout.WrapRecyclerView;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.zaaach.transformerslayout.TransformersLayout;
import com.zaaach.transformerslayout.holder.Holder;
import com.zaaach.transformerslayout.holder.TransformersHolderCreator;

import app.aop.SingleClick;
import app.ui.base.BaseActivity;
import app.ui.base.BaseTitleBarFragment;
import app.glide.ImageLoader;
import app.manager.UserManager;
import app.ui.adapter.NewsAdapter;
import app.ui.adapter.NewsServiceViewHolder;
import app.util.MiniProgramLauncher;
import app.phone.core.main.common.BaseAdapter;


import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import timber.log.Timber;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class NewsFragment extends BaseTitleBarFragment<BaseActivity> implements OnRefreshLoadMoreListener,
        BGABanner.Delegate<ImageView, HomeModuleData>, BGABanner.Adapter<ImageView, HomeModuleData>,
        TextViewSwitcher.ItemCounter, TextViewSwitcher.ViewFactory, TextViewSwitcher.OnItemClickListener,
        BaseAdapter.OnItemClickListener {

    private static JoinPoint.StaticPart bannerItemClickPart;
    private static Annotation bannerItemClickAnnotation;
    private static JoinPoint.StaticPart switcherClickPart;
    private static Annotation switcherClickAnnotation;
    private static JoinPoint.StaticPart moduleDataClickPart;
    private static Annotation moduleDataClickAnnotation;

    static {
        // The join points must exist before any guarded click method runs.
        initJoinPoints();
    }

    public static NewsFragment newInstance() {
        return new NewsFragment();
    }

    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;
    private NewsAdapter adapter;
    private BGABanner banner;
    private TransformersLayout<HomeModuleData> serviceLayout;
    private TextViewSwitcher switcher;
    private List<HomeModuleData> dataList; // 新闻轮播
    private int page = 1;
    private List<HomeModuleData> pinnedList = new ArrayList<>(); // 置顶消息

    @Override
    public int getLayoutId() {
        return R.layout.news_fragment;
    }

    @Override
    public void initView() {
        refreshLayout = findViewById(R.id.rl_news_refresh);
        recyclerView = findViewById(R.id.rv_news_list);

        adapter = new NewsAdapter(getAttachActivity());
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        View headerView = recyclerView.addHeaderView(R.layout.news_header);
        banner = headerView.findViewById(R.id.banner_news_list);
        banner.setDelegate(this);
        banner.setAdapter(this);

        serviceLayout = headerView.findViewById(R.id.rv_news_service2);
        switcher = headerView.findViewById(R.id.tvs_news_list);
        switcher.setOnItemClickListener(this);

        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    /**
     * 加载首页模块信息
     */
    @Override
    public void initData() {
        EasyHttp.get(this)
                .api(new HomeModuleDataApi()
                        .setModuleCode("Jingxuan")
                        .setVersion("v1")
                )
                .request(new HttpCallback<HttpHomeModuleData>(this) {

                    // Service-grid clicks pass true as isFromService. List and banner clicks pass
                    // false.
                    private void dispatchServiceItem(List<HomeModuleData> serviceList, int position) {
                        Q5(serviceList.get(position), true);
                    }

                    @Override
                    public void onSucceed(HttpHomeModuleData result) {
                        // The news list restarts at page 1 each time home data loads. That request
                        // is asynchronous, so its page-1 result merges whatever pinnedList holds
                        // when it returns.
                        page = 1;
                        loadNewsList(page);
                        refreshLayout.finishRefresh();
                        Timber.d(result.toString());
                        for (HomeModule module : result.getModuleList()) {
                            if ("Lunbo".equals(module.getModuleCode())) {
                                List<HomeModuleData> slideList = module.getDataList();
                                banner.setData(slideList, null);
                            } else if ("shiminfuwu".equals(module.getModuleCode())) {
                                List<HomeModuleData> serviceList = module.getDataList();
                                // A null service list skips grid setup and leaves the previous
                                // grid in place.
                                if (serviceList != null) {
                                    serviceLayout
                                            .addOnTransformersItemClickListener(position -> dispatchServiceItem(serviceList, position))
                                            .load(serviceList, new TransformersHolderCreator<HomeModuleData>() {
                                                @Override
                                                public Holder<HomeModuleData> createHolder(View view) {
                                                    return new NewsServiceViewHolder((view));
                                                }

                                                @Override
                                                public int getLayoutId() {
                                                    return R.layout.news_service_item;
                                                }
                                            });
                                }
                            } else if ("new".equals(module.getModuleCode())) {
                                // The field dataList feeds the switcher count, its views and the
                                // switcher click handler.
                                dataList = module.getDataList();
                                switcher.setItemCounter(NewsFragment.this);
                                switcher.setViewFactory(NewsFragment.this);
                            } else if ("Zhiding".equals(module.getModuleCode())) {
                                // This local list shadows the switcher field dataList.
                                List<HomeModuleData> dataList = module.getDataList();
                                // Every pinned item is flagged before it is stored, so each list
                                // built from pinnedList carries the flag.
                                for (HomeModuleData data : dataList){
                                    data.setTop(true);
                                }
                                // pinnedList becomes the module's own list, already flagged above.
                                // Zixun and page-1 loads copy it into a new list, so pins show up
                                // only if the Zhiding module comes before Zixun in the response.
                                // Otherwise the previous pins are used.
                                pinnedList = module.getDataList();
                            } else if ("Zixun".equals(module.getModuleCode())) {
                                List<HomeModuleData> newsList = module.getDataList();
                                // This is a fresh list, so neither pinnedList nor the module's
                                // list is changed by the merge.
                                List<HomeModuleData> dataList  = new ArrayList<>();
                                dataList.addAll(pinnedList);
                                dataList.addAll(newsList);
                                adapter.setData(dataList);
                            }
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        refreshLayout.finishRefresh();
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onEnd(Call call) {
                    }
                });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // page already points at the next unfetched page, because each success increments it.
        loadNewsList(page);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        initData();
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Only clicks from this fragment's own list are handled.
        if (recyclerView == this.recyclerView) {
            HomeModuleData model = adapter.getItem(position);
            Q5(model, false);
        }
    }

    @Override
    @SingleClick // 防止快速点击
    public void onClick(int position) {
        try {
            // The position is boxed into the join point's arguments, and it becomes the argument
            // part of the click key.
            JoinPoint joinPoint = Factory.makeJP(switcherClickPart, this, this, Conversions.intObject(position));
            SingleClickAspect aspect = SingleClickAspect.aspectOf();
            ProceedingJoinPoint proceedingJoinPoint = (ProceedingJoinPoint) joinPoint;
            Annotation annotation = switcherClickAnnotation;
            // The annotation is read once by reflection and cached in a static field. A concurrent
            // first call would only store the same annotation twice.
            if (annotation == null) {
                // This lookup uses the Java name and parameter types. If the method is renamed or
                // retyped without changing this line, it throws NoSuchMethodException, which
                // rethrow passes on unchecked.
                annotation = NewsFragment.class.getDeclaredMethod("onClick", int.class).getAnnotation(SingleClick.class);
                switcherClickAnnotation = annotation;
            }
            guardItemClick(this, position, joinPoint, aspect, proceedingJoinPoint, (SingleClick) annotation);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    @SingleClick // 防止快速点击
    public void onBannerItemClick(BGABanner banner, ImageView itemView, @Nullable HomeModuleData model, int position) {
        try {
            JoinPoint joinPoint = Factory.makeJP(bannerItemClickPart, this, this,
                    new Object[]{banner, itemView, model, Conversions.intObject(position)});
            SingleClickAspect aspect = SingleClickAspect.aspectOf();
            ProceedingJoinPoint proceedingJoinPoint = (ProceedingJoinPoint) joinPoint;
            Annotation annotation = bannerItemClickAnnotation;
            if (annotation == null) {
                annotation = NewsFragment.class
                        .getDeclaredMethod("onBannerItemClick", BGABanner.class, ImageView.class, HomeModuleData.class, int.class)
                        .getAnnotation(SingleClick.class);
                bannerItemClickAnnotation = annotation;
            }
            guardBannerItemClick(this, banner, itemView, model, position, joinPoint, aspect, proceedingJoinPoint,
                    (SingleClick) annotation);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public void fillBannerItem(BGABanner banner, ImageView itemView, @Nullable HomeModuleData model, int position) {
        List<String> poster = model.getPoster();
        // Only the first poster is loaded. With no poster, the item view is left as it is.
        if (poster != null && poster.size() > 0) {
            ImageLoader.with(itemView.getContext())
                    .load(poster.get(0))
                    .transform(new MultiTransformation<>(new CenterCrop(),
                            new RoundedCorners((int) getResources().getDimension(R.dimen.dp_5))))
                    .into(itemView);
        }
    }

    @Override
    public int getCount() {
        // The count is 0 until a "new" module has arrived, so the switcher creates no views before
        // then.
        return (dataList != null && dataList.size() > 0) ? dataList.size() : 0;
    }

    @Override
    public View makeView(Context context, View itemView, int position) {
        View view = View.inflate(context, R.layout.news_switcher_item, null);
        TextView tvContent = view.findViewById(R.id.tv_news_switcher_item);
        // position is assumed to be below getCount().
        tvContent.setText(dataList.get(position).getTitle());
        return view;
    }

    /**
     * 加载资讯列表
     */
    private void loadNewsList(final int pageNum) {
        EasyHttp.get(NewsFragment.this)
                .api(new InfoListApi()
                        .setCategoryId("121")
                        .setPageNum(pageNum)
                        .setPageSize(20))
                .request(new HttpCallback<HttpInfoList>(NewsFragment.this) {
                    @Override
                    public void onSucceed(HttpInfoList result) {
                        refreshLayout.finishLoadMore();
                        List<HomeModuleData> dataList = result.getInfoList();
                        // Page 1 replaces the whole adapter list with pins first and then news.
                        // Later pages are only appended and carry no pins.
                        if (pageNum == 1) {
                            List<HomeModuleData> allDataList = new ArrayList<>();
                            allDataList.addAll(pinnedList);
                            allDataList.addAll(dataList);
                            adapter.setData(allDataList);
                        } else {
                            adapter.addData(dataList);
                        }
                        // page advances only on success, so a failed load-more retries the same
                        // page. After a refresh, a page-1 success sets page to 2, and the next
                        // load-more asks for page 2.
                        page++;
                    }

                    @Override
                    public void onFail(Exception e) {
                        refreshLayout.finishLoadMore();
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onEnd(Call call) {
                    }
                });
    }

    /**
     * 处理模块点击
     */
    @SingleClick // 防止快速点击
    private void Q5(HomeModuleData moduleData, boolean isFromService) {
        try {
            JoinPoint joinPoint = Factory.makeJP(moduleDataClickPart, this, this, moduleData,
                    Conversions.booleanObject(isFromService));
            SingleClickAspect aspect = SingleClickAspect.aspectOf();
            ProceedingJoinPoint proceedingJoinPoint = (ProceedingJoinPoint) joinPoint;
            Annotation annotation = moduleDataClickAnnotation;
            if (annotation == null) {
                annotation = NewsFragment.class.getDeclaredMethod("Q5", HomeModuleData.class, boolean.class)
                        .getAnnotation(SingleClick.class);
                moduleDataClickAnnotation = annotation;
            }
            guardModuleDataClick(this, moduleData, isFromService, joinPoint, aspect, proceedingJoinPoint,
                    (SingleClick) annotation);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private static final void routeModuleData(NewsFragment newsFragment, HomeModuleData moduleData, boolean isFromService, JoinPoint joinPoint) {
        String contentType = moduleData.getContentType();
        // A null content type counts as an empty string, which does nothing. "wechat" opens a mini
        // program, and any other value opens a link.
        switch (contentType == null ? "" : contentType) {
            case "wechat":
                newsFragment.launchWechatProcedure(moduleData);
                break;
            case "":
                break;
            default:
                newsFragment.openModuleLink(moduleData, isFromService);
                break;
        }
    }

    // 与上次点击间隔过短且为同一方法同一参数时忽略本次点击
    private static final void guardModuleDataClick(NewsFragment newsFragment, HomeModuleData moduleData, boolean isFromService,
            JoinPoint joinPoint, SingleClickAspect aspect, ProceedingJoinPoint call, SingleClick singleClick) {
        Signature signature = call.getSignature();
        String methodSignature = signature.getDeclaringType().getName() + "." + signature.getName();
        StringBuilder stringBuilder = new StringBuilder(methodSignature);
        stringBuilder.append("(");
        Object[] arguments = call.getArgs();
        for (int i = 0; i < arguments.length; i++) {
            Object argument = arguments[i];
            if (i == 0) {
                stringBuilder.append(argument);
            } else {
                stringBuilder.append(", ").append(argument);
            }
        }
        // The key has the form "<type>.<method>(arg0, arg1)", for example "...onClick(3)" for a
        // switcher click at position 3.
        String key = stringBuilder.append(")").toString();
        long currentTime = System.currentTimeMillis();
        // mLastTime and mLastTag sit on the aspect instance, so all three guards share one slot,
        // and an accepted click on any guarded method overwrites it.
        if (currentTime - SingleClickAspect.ajc$inlineAccessFieldGet$com_bravinex_phone_elronor_aop_SingleClickAspect$com_bravinex_phone_elronor_aop_SingleClickAspect$mLastTime(aspect) < singleClick.value()
                && key.equals(SingleClickAspect.ajc$inlineAccessFieldGet$com_bravinex_phone_elronor_aop_SingleClickAspect$com_bravinex_phone_elronor_aop_SingleClickAspect$mLastTag(aspect))) {
            Timber.tag("SingleClick");
            Timber.i("%s 毫秒内发生快速点击：%s", singleClick.value(), key);
            return;
        }
        SingleClickAspect.ajc$inlineAccessFieldSet$com_bravinex_phone_elronor_aop_SingleClickAspect$com_bravinex_phone_elronor_aop_SingleClickAspect$mLastTime(aspect, currentTime);
        SingleClickAspect.ajc$inlineAccessFieldSet$com_bravinex_phone_elronor_aop_SingleClickAspect$com_bravinex_phone_elronor_aop_SingleClickAspect$mLastTag(aspect, key);
        routeModuleData(newsFragment, moduleData, isFromService, call);
    }

    /**
     * 启动微信小程序
     */
    private void launchWechatProcedure(HomeModuleData moduleData) {
        String procedureAppId = moduleData.getProcedureId();
        String procedureUrl = moduleData.getProcedureUrl();
        // Without an app id nothing is launched. The path may be empty.
        if (!TextUtils.isEmpty(procedureAppId)) {
            MiniProgramLauncher.launch(getAttachActivity(), procedureAppId, procedureUrl);
        }
    }

    /**
     * 打开模块链接
     */
    private void openModuleLink(HomeModuleData moduleData, boolean isFromService) {
        String linkUrl = moduleData.getLinkUrl();
        // shareUrl is the fallback for an empty linkUrl. When both are empty nothing opens and no
        // action is reported.
        if (TextUtils.isEmpty(linkUrl)){
            linkUrl = moduleData.getShareUrl();
        }
        if (!TextUtils.isEmpty(linkUrl)) {
            String shareImage =null;
            List<String> images = moduleData.getPoster();
            if (images != null && images.size() > 0){ // 新闻图片列表
                shareImage = images.get(0);
            }
            BrowserActivity.start(getAttachActivity(), linkUrl, moduleData.getTitle(),shareImage,true, isFromService);
            // Only "link" content reports a user action, after the browser has started. userId is
            // null when no user is signed in, and the response is ignored.
            if ("link".equals(moduleData.getContentType())){
                UserInfo userInfo =UserManager.getInstance().getUserInfo();
                EasyHttp.post(this)
                        .api(new UserActionApi()
                                .setContentId(moduleData.getId())
                                .setContentType("1")
                                .setUserId(userInfo!= null ? userInfo.getUserId():null))
                        .request(null);
            }
        }
    }

    private static final void guardBannerItemClick(NewsFragment newsFragment, final BGABanner banner, final ImageView itemView,
            final HomeModuleData model, final int position, JoinPoint joinPoint, SingleClickAspect aspect,
            ProceedingJoinPoint call, SingleClick singleClick) {
        Signature signature = call.getSignature();
        String methodSignature = signature.getDeclaringType().getName() + "." + signature.getName();
        StringBuilder stringBuilder = new StringBuilder(methodSignature);
        stringBuilder.append("(");
        Object[] arguments = call.getArgs();
        for (int i = 0; i < arguments.length; i++) {
            Object argument = arguments[i];
            if (i == 0) {
                stringBuilder.append(argument);
            } else {
                stringBuilder.append(", ").append(argument);
            }
        }
        String key = stringBuilder.append(")").toString();
        long currentTime = System.currentTimeMillis();
        if (currentTime - SingleClickAspect.ajc$inlineAccessFieldGet$com_bravinex_phone_elronor_aop_SingleClickAspect$com_bravinex_phone_elronor_aop_SingleClickAspect$mLastTime(aspect) < singleClick.value()
                && key.equals(SingleClickAspect.ajc$inlineAccessFieldGet$com_bravinex_phone_elronor_aop_SingleClickAspect$com_bravinex_phone_elronor_aop_SingleClickAspect$mLastTag(aspect))) {
            Timber.tag("SingleClick");
            Timber.i("%s 毫秒内发生快速点击：%s", singleClick.value(), key);
            return;
        }
        SingleClickAspect.ajc$inlineAccessFieldSet$com_bravinex_phone_elronor_aop_SingleClickAspect$com_bravinex_phone_elronor_aop_SingleClickAspect$mLastTime(aspect, currentTime);
        SingleClickAspect.ajc$inlineAccessFieldSet$com_bravinex_phone_elronor_aop_SingleClickAspect$com_bravinex_phone_elronor_aop_SingleClickAspect$mLastTag(aspect, key);
        // The banner click passes into Q5, which is guarded again. Its key names a different
        // method, so it is not dropped, and it replaces the banner key just stored.
        onBannerItemClick0(newsFragment, banner, itemView, model, position, call);
    }

    private static final void guardItemClick(NewsFragment newsFragment, final int position, JoinPoint joinPoint,
            SingleClickAspect aspect, ProceedingJoinPoint call, SingleClick singleClick) {
        Signature signature = call.getSignature();
        String methodSignature = signature.getDeclaringType().getName() + "." + signature.getName();
        StringBuilder stringBuilder = new StringBuilder(methodSignature);
        stringBuilder.append("(");
        Object[] arguments = call.getArgs();
        for (int i = 0; i < arguments.length; i++) {
            Object argument = arguments[i];
            if (i == 0) {
                stringBuilder.append(argument);
            } else {
                stringBuilder.append(", ").append(argument);
            }
        }
        String key = stringBuilder.append(")").toString();
        long currentTime = System.currentTimeMillis();
        if (currentTime - SingleClickAspect.ajc$inlineAccessFieldGet$com_bravinex_phone_elronor_aop_SingleClickAspect$com_bravinex_phone_elronor_aop_SingleClickAspect$mLastTime(aspect) < singleClick.value()
                && key.equals(SingleClickAspect.ajc$inlineAccessFieldGet$com_bravinex_phone_elronor_aop_SingleClickAspect$com_bravinex_phone_elronor_aop_SingleClickAspect$mLastTag(aspect))) {
            Timber.tag("SingleClick");
            Timber.i("%s 毫秒内发生快速点击：%s", singleClick.value(), key);
            return;
        }
        SingleClickAspect.ajc$inlineAccessFieldSet$com_bravinex_phone_elronor_aop_SingleClickAspect$com_bravinex_phone_elronor_aop_SingleClickAspect$mLastTime(aspect, currentTime);
        SingleClickAspect.ajc$inlineAccessFieldSet$com_bravinex_phone_elronor_aop_SingleClickAspect$com_bravinex_phone_elronor_aop_SingleClickAspect$mLastTag(aspect, key);
        // A switcher click goes to openBannerLink, which reads the switcher list dataList by
        // position. It does not go through Q5 or content-type routing.
        openBannerLink(newsFragment, position, call);
    }

    private static final void onBannerItemClick0(NewsFragment newsFragment, BGABanner banner, ImageView itemView, HomeModuleData model, int position, JoinPoint call) {
        newsFragment.Q5(model, false);
    }

    private static final void openBannerLink(NewsFragment newsFragment, int position, JoinPoint call) {
        // position must be below getCount(), meaning within the list set by the "new" module.
        HomeModuleData model = newsFragment.dataList.get(position);
        String linkUrl = model.getLinkUrl();
        String title = model.getTitle();
        if (!TextUtils.isEmpty(linkUrl)) {
            // Only the link and title are passed here, with no share image, and an empty link does
            // nothing.
            BrowserActivity.start(newsFragment.getAttachActivity(), linkUrl, title);
        }
    }

    // 初始化各点击方法的切面连接点
    private static void initJoinPoints() {
        Factory factory = new Factory("NewsFragment.java", NewsFragment.class);
        // The method name recorded here for Q5, handleModuleDataClick, is the one that appears in
        // click keys, not the Java method name.
        bannerItemClickPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onBannerItemClick", "app.ui.fragment.NewsFragment", "cn.bingoogolapple.bgabanner.BGABanner:android.widget.ImageView:com.bravinex.phone.elronor.http.model.HomeModuleData:int", "banner:itemView:model:position", "", "void"), 239);
        switcherClickPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "app.ui.fragment.NewsFragment", "int", "position", "", "void"), 280);
        moduleDataClickPart = factory.makeSJP("method-execution", factory.makeMethodSig("2", "handleModuleDataClick", "app.ui.fragment.NewsFragment", "com.bravinex.phone.elronor.http.model.HomeModuleData:boolean", "moduleData:enableShortcut", "", "void"), 333);
    }

    // 不声明受检异常地重新抛出
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked, so the original throwable is thrown unchanged without being
        // wrapped.
        throw (T) thrown;
    }

}
