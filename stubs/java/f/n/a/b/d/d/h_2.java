// Stand-in for com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener (mangled
// f.n.a.b.d.d.h_2): onRefresh reaches L, onLoadMore reaches A0.
package f.n.a.b.d.d;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import f.n.a.b.d.a.f_2;

public interface h_2 extends g_2, OnRefreshLoadMoreListener {

    void A0(f_2 refreshLayout);

    @Override
    default void onLoadMore(RefreshLayout refreshLayout) {
        A0(f_2.of(refreshLayout));
    }
}
