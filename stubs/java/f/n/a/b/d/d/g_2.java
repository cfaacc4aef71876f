// Stand-in for com.scwang.smart.refresh.layout.listener.OnRefreshListener (mangled
// f.n.a.b.d.d.g_2): onRefresh reaches L.
package f.n.a.b.d.d;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import f.n.a.b.d.a.f_2;

public interface g_2 extends OnRefreshListener {

    void L(f_2 refreshLayout);

    @Override
    default void onRefresh(RefreshLayout refreshLayout) {
        L(f_2.of(refreshLayout));
    }
}
