package app.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravinex.phone.base.utils.LiveDataBus;
import com.bravinex.phone.elronor.R;
import com.bravinex.phone.elronor.http.api.AppSearchApi;
import com.bravinex.phone.elronor.http.api.UserActionApi;
import com.bravinex.phone.elronor.http.model.HomeModuleData;
import com.bravinex.phone.elronor.http.model.HttpInfoList;
import com.bravinex.phone.elronor.http.model.UserInfo;
import com.bravinex.phone.elronor.ui.activity.BrowserActivity;
import com.bravinex.phone.elronor.ui.activity.SearchActivity;
import com.bravinex.phone.elronor.widget.StatusLayout;
import com.bravinex.phone.widget.layout.WrapRecyclerView;

import app.phone.core.main.common.BaseAdapter;
import app.ui2.StatusLayoutHelper;
import app.ui2.StatusLayoutOwner;
import app.aop.SingleClick;
import app.ui.base.BaseTitleBarFragment;
import app.manager.UserManager;
import app.ui.adapter.NewsServiceAdapter;
import app.util.MiniProgramLauncher;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;

import java.util.List;
import java.util.Optional;

/**
 * desc   : 应用搜索结果列表
 */
public class SearchAppFragment extends BaseTitleBarFragment<SearchActivity>
        implements StatusLayoutOwner,
                   BaseAdapter.OnItemClickListener {

    private static final String searchKey = "key";

    private String keyword;
    private WrapRecyclerView appList;
    private NewsServiceAdapter appAdapter;
    private StatusLayout statusLayout;

    public static SearchAppFragment newInstance(String keyword) {
        SearchAppFragment fragment = new SearchAppFragment();
        Bundle bundle = new Bundle();
        bundle.putString(searchKey, keyword);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.search_app_fragment;
    }

    @Override
    public void initView() {
        appList = (WrapRecyclerView) findViewById(R.id.rv_search_app_list);
        statusLayout = (StatusLayout) findViewById(R.id.hl_status_hint);
        appAdapter = new NewsServiceAdapter(getAttachActivity());
        appAdapter.setOnItemClickListener(this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getAttachActivity(), 3);
        appList.setLayoutManager(gridLayoutManager);
        appList.setAdapter(appAdapter);
    }

    @Override
    public void initData() {
        // The first search uses the keyword from the arguments. After that, each value on
        // "livedata_search_key" replaces it and searches again.
        keyword = getString(searchKey);
        searchApps();
        LiveDataBus.getInstance()
                   .getStickyLiveData("livedata_search_key")
                   .observe(this, this::onKeywordChanged);
    }

    private void onKeywordChanged(Object keywordObj) {
        // Only String values may be posted on that key; anything else fails this cast.
        keyword = (String) keywordObj;
        searchApps();
    }

    private void searchApps() {
        // Despite its name, dismissStatus shows the loading state here, before every request.
        dismissStatus();
        EasyHttp.get(this)
                .api(new AppSearchApi().setKey(keyword))
                .request(new HttpCallback<HttpInfoList>(this) {
                    @Override
                    public void onFail(Exception e) {
                        // The loading status gives way to the request-error status with a retry.
                        setRetryListener(layout -> retrySearch());
                        ToastUtils.show(e.getMessage());
                    }
                    @Override
                    public void onSucceed(HttpInfoList data) {
                        // Code "0" means success. An empty list goes to showContent, which shows
                        // the empty status. Any other code shows the request-error status with a
                        // retry that reruns this search.
                        if ("0".equals(data.getCode())) {
                            if (data.getDataList().isEmpty()) {
                                showContent();
                            } else {
                                hideStatusView();
                                appAdapter.setData(data.getDataList());
                            }
                        } else {
                            setRetryListener(layout -> retrySearch());
                        }
                    }
                });
    }

    private void retrySearch() {
        searchApps();
    }

    // onItemClick

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Clicks from this list always pass withShortcut as true.
        onModuleClick(appAdapter.getItem(position), true);
    }

    @SingleClick
    private void onModuleClick(HomeModuleData data, boolean withShortcut) {
        // A null contentType counts as "". "wechat" opens a mini program, "" does nothing, and
        // any other value opens a link.
        String contentType = data.getContentType();
        switch (contentType == null ? "" : contentType) {
            case "wechat":
                openProcedure(data);
                break;
            case "":
                break;
            default:
                openModuleLink(data, withShortcut);
        }
    }

    /**
     * 打开小程序
     */
    private void openProcedure(HomeModuleData data) {
        String appid = data.getProcedureId();
        String path = data.getProcedureUrl();
        // The mini program opens only when it has an app id. The path is passed on even if it is
        // empty.
        if (!TextUtils.isEmpty(appid)) {
            MiniProgramLauncher.launch(getAttachActivity(), appid, path);
        }
    }

    /**
     * 打开模块链接
     */
    private void openModuleLink(HomeModuleData data, boolean withShortcut) {
        // Falls back to the share URL when there is no link URL. If both are empty, nothing opens
        // and no action is reported.
        String url = data.getLinkUrl();
        if (TextUtils.isEmpty(url)) {
            url = data.getShareUrl();
        }
        if (!TextUtils.isEmpty(url)) {
            List<String> poster = data.getPoster();
            // The first poster is used as the page image, or null when the list is null or empty.
            String image = poster != null && poster.size() > 0 ? poster.get(0) : null;
            BrowserActivity.start(getAttachActivity(), url, data.getTitle(), image, true, withShortcut);
            // Only "link" content reports a user action, with content type "10". The user id is
            // null when no user info is held, and the response is not handled.
            if ("link".equals(data.getContentType())) {
                EasyHttp.post(this)
                        .api(new UserActionApi()
                               .setContentId(data.getId())
                               .setContentType("10")
                               // 当前已登录用户ID
                               .setUserId(
                                       Optional.ofNullable(UserManager.getInstance().getUserInfo())
                                               .map(UserInfo::getUserId)
                                               .orElse(null)))
                        .request(null);
            }
        }
    }

    /**
     * These overrides route to helper calls that differ from their names: showContent shows the
     * empty status, and setRetryListener shows the request error.
     */
    @Override
    public void showDrawableStatus(Drawable drawable, CharSequence s, StatusLayout.RetryListener listener) {
        StatusLayoutHelper.showCustomStatus(this, drawable, s, listener);
    }

    @Override
    public void dismissStatus() {
        StatusLayoutHelper.showLoading(this);
    }

    @Override
    public void setRetryListener(StatusLayout.RetryListener listener) {
        StatusLayoutHelper.showRequestError(this, listener);
    }

    @Override
    public void showLoadingAnimation(int resId) {
        StatusLayoutHelper.showStatusIcon(this, resId);
    }

    @Override
    public void showStatusView(int resId, int animationId, StatusLayout.RetryListener listener) {
        StatusLayoutHelper.showStatus(this, resId, animationId, listener);
    }

    @Override
    public void hideStatusView() {
        StatusLayoutHelper.hideStatusIfShowing(this);
    }

    @Override
    public void showContent() {
        StatusLayoutHelper.showEmptyStatus(this);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }
}
