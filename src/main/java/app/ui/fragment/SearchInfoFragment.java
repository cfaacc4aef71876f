package app.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravinex.phone.base.utils.LiveDataBus;
import com.bravinex.phone.elronor.R;
import com.bravinex.phone.elronor.http.api.CommonSearchApi;
import com.bravinex.phone.elronor.http.api.UserActionApi;
import com.bravinex.phone.elronor.http.model.HomeModuleData;
import com.bravinex.phone.elronor.http.model.HttpInfoList;
import com.bravinex.phone.elronor.http.model.UserInfo;
import com.bravinex.phone.elronor.ui.activity.BrowserActivity;
import com.bravinex.phone.elronor.ui.activity.SearchActivity;
import com.bravinex.phone.elronor.widget.StatusLayout;
import com.bravinex.phone.widget.layout.WrapRecyclerView;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import app.phone.core.base.AbstractAdapter.OnItemClickListener;
import app.manager.UserManager;
import app.ui.adapter.NewsAdapter;
import app.ui.base.BaseTitleBarFragment;
import app.ui2.StatusLayoutOwner;

import java.util.List;

import okhttp3.Call;

/**
 *    desc   : 资讯搜索结果
 */
public class SearchInfoFragment extends BaseTitleBarFragment<SearchActivity>
        implements StatusLayoutOwner,
                   OnRefreshLoadMoreListener,
                   OnItemClickListener {

    /**
     * Bundle key for the search keyword; read back in initData, not initView.
     */
    private static final String ARG_KEY = "key";

    private static final String ARG_TYPE = "type";

    private static final int PAGE_SIZE = 10;

    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;
    private StatusLayout statusLayout;

    private NewsAdapter adapter;

    private String keyword;
    private int type;

    /**
     * Next page to request. It starts at 1, goes back to 1 on L, and rises only after a page is
     * accepted.
     */
    private int page = 1;


    /**
     * Keyword and type travel in the arguments so initData can read them back later.
     */
    public static SearchInfoFragment newInstance(String key, int type) {
        SearchInfoFragment fragment = new SearchInfoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_KEY, key);
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.search_info_fragment;
    }

    @Override
    public void initView() {
        refreshLayout = findViewById(R.id.rl_search_info_refresh);
        recyclerView = findViewById(R.id.rv_search_info_list);
        statusLayout = findViewById(R.id.hl_status_hint);

        adapter = new NewsAdapter(getAttachActivity());
        adapter.setOnItemClickListener(this);

        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public void initData() {
        // The keyword can later be replaced by onKeywordChanged, but type stays fixed for the
        // fragment's life.
        keyword = getString(ARG_KEY);
        type = getInt(ARG_TYPE);

        dismissStatus();
        loadSearchResults();

        // Values on this key are cast to String in onKeywordChanged, so posting any other type
        // throws ClassCastException.
        LiveDataBus.getInstance()
                       .getStickyLiveData("livedata_search_key")
                       .observe(this, this::onKeywordChanged);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting page makes the response replace the list instead of appending to it.
        page = 1;
        loadSearchResults();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // No reset here: page already holds the next page that has not been fetched.
        loadSearchResults();
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        HomeModuleData data = adapter.getItem(position);
        openItem(data);
    }

    // ------------------------- 点击事件处理 ------------------------

    private void openItem(HomeModuleData data) {
        // The link URL wins and the share URL is the fallback. If both are empty, nothing opens
        // and no action is sent.
        String url = data.getLinkUrl();
        if (TextUtils.isEmpty(url)) {
            url = data.getShareUrl();
        }
        if (!TextUtils.isEmpty(url)) {
            String coverUrl = null;
            List<String> posters = data.getPoster();
            // Only the first poster is used as the cover. A null or empty list gives a null cover.
            if (posters != null && posters.size() > 0)
                coverUrl = posters.get(0);
            BrowserActivity.start(getAttachActivity(), url, data.getTitle(), coverUrl);

            // Only "link" items report an action, after the browser has started. userId is null
            // when UserManager holds no user.
            if ("link".equals(data.getContentType())) {
                UserInfo userInfo = UserManager.getInstance().getUserInfo();
                String userId = userInfo != null ? userInfo.getUserId() : null;
                EasyHttp.post(this)
                        .api(new UserActionApi().setContentId(data.getId()).setContentType("1").setUserId(userId))
                        .request(null);
            }
        }
    }

    /**
     * 监听关键字变化
     */
    private void onKeywordChanged(Object newOne) {
        // While r() is true the new keyword is dropped, not queued, and the old one stays.
        if (refreshLayout.isRefreshing()) {
            return;
        }
        // Assigned before D() so the refresh it starts searches with the new keyword.
        this.keyword = (String) newOne;
        refreshLayout.autoRefresh();
    }

    /**
     * 加载资讯关键字搜索结果
     */
    private void loadSearchResults() {
        EasyHttp.get(this)
                .api(new CommonSearchApi()
                        .setKey(keyword)
                        .setType(type)
                        .setPageNum(page)
                        .setPageSize(PAGE_SIZE))
                .request(new HttpCallback<HttpInfoList>(this) {
                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onSucceed(HttpInfoList list) {
                        // Only code "0" counts as success. Any other code ends the refresh or
                        // load-more and sets a retry that reloads the same page.
                        if ("0".equals(list.getCode())) {
                            // An empty result leaves page and the adapter's items unchanged. An
                            // empty first page ends the refresh under the empty status; an empty
                            // further page only ends the load-more, over the items loaded.
                            if (list.getInfoList().isEmpty()) {
                                if (page == 1) {
                                    refreshLayout.finishRefresh();
                                    showContent();
                                } else {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                }
                                return;
                            }
                            hideStatusView();

                            List<HomeModuleData> data = list.getInfoList();
                            // Page 1 replaces the list and scrolls to the top. Later pages are
                            // appended only when the server's currentPage equals the requested
                            // page; otherwise page is not advanced.
                            if (page == 1) {
                                refreshLayout.finishRefresh();
                                recyclerView.scrollToPosition(0);
                                adapter.setData(data);
                                page++;
                            } else {
                                if (list.getPageInfo().getCurrentPage() == page) {
                                    refreshLayout.finishLoadMore();
                                    adapter.addData(data);
                                    page++;
                                } else {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                }
                            }
                        } else {
                            if (page == 1) {
                                refreshLayout.finishRefresh();
                            } else {
                                refreshLayout.finishLoadMore();
                            }
                            setRetryListener(l -> loadSearchResults());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // page is not advanced on failure, so the next A0 asks for the same page
                        // again. The first search's loading status gives way to the error and a
                        // retry.
                        if (page == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        if (statusLayout.isShow()) {
                            setRetryListener(l -> loadSearchResults());
                        }
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onEnd(Call call) {
                    }
                });
    }

}
