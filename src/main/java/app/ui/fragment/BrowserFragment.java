package app.ui.fragment;

import android.app.Application;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bravinex.phone.elronor.R;
import com.bravinex.phone.elronor.aop.CheckNetAspect;
import com.bravinex.phone.elronor.aop.LogAspect;
import com.bravinex.phone.elronor.ui.activity.BrowserActivity;
import com.bravinex.phone.elronor.widget.BrowserView;
import com.bravinex.phone.elronor.widget.StatusLayout;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.smtt.sdk.WebView;

import app.aop.CheckNet;
import app.aop.LogTrace;
import app.manager.AppHolder;
import app.ui.base.BaseActivity;
import app.ui.base.BaseFragment;
import app.ui2.StatusLayoutOwner;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

/**
 * desc   : 内置浏览器
 */
@SuppressWarnings("all")
public final class BrowserFragment extends BaseFragment<BaseActivity>
        implements StatusLayoutOwner,
                   OnRefreshListener {

    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private BrowserView browserView;

    private static final String ARG_URL = "url";

    public class BrowserClient extends BrowserView.BrowserViewClient {

        private BrowserClient() {
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        /**
         * super runs first. The refresh layout and status view are then updated on every finish,
         * reloads included.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            refreshLayout.finishRefresh();
            hideStatusView();
        }

        @Override
        public void onReceivedError(WebView webView, int i, String s, String s1) {
            // The retry calls B5, so it passes the network check before reloading.
            post(() -> setRetryListener(layout -> B5()));
        }

        /**
         * Always returns true, so the view never follows a navigation itself. http/https open a
         * new BrowserActivity, and all other or missing schemes are dropped. Matching is
         * lower-case, so "HTTPS" also matches.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            if (scheme == null) {
                return true;
            }
            switch (scheme.toLowerCase()) {
                case "http":
                case "https":
                    BrowserActivity.start(getAttachActivity(), url);
                    return true;
                default:
                    return true;
            }
        }
    }

    /**
     * Reached only through BrowserInvoker from newInstance. joinPoint is not read here.
     */
    public static final BrowserFragment createInstance(String url,
                                                 JoinPoint joinPoint) {
        final BrowserFragment fragment = new BrowserFragment();
        final Bundle bundle = new Bundle();
        bundle.putString(ARG_URL, url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.browser_fragment;
    }

    @Override
    public void initView() {
        statusLayout = findViewById(R.id.hl_browser_hint);
        refreshLayout = findViewById(R.id.sl_browser_refresh);
        browserView = findViewById(R.id.wv_browser_view);
        browserView.bindLifecycle(this);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void initData() {
        browserView.setViewClient(new BrowserClient());
        browserView.setChromeClient(new BrowserView.BrowserChromeClient(browserView));
        // The URL comes from the argument stored under ARG_URL by createInstance.
        browserView.loadUrl(getString(ARG_URL));

        dismissStatus();
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh goes through B5 so it gets the same network check.
        B5();
    }

    private static final void reloadWebView(BrowserFragment fragment, JoinPoint joinPoint) {
        fragment.browserView.reload();
    }

    static {
        // Fills the join point statics before any newInstance or B5 call. The fields below have no
        // initializers, so these values are not reset afterwards.
        initJoinPoints();
    }

    private static JoinPoint.StaticPart createInstanceJoinPoint;
    private static Annotation createInstanceAnnotation;

    private static JoinPoint.StaticPart reloadJoinPoint;
    private static Annotation reloadAnnotation;

    /**
     * The fragment is built by createInstance through BrowserInvoker, wrapped by
     * LogAspect.aroundJoinPoint. The LogTrace annotation is looked up by reflection once and then
     * cached.
     */
    @LogTrace
    public static BrowserFragment newInstance(String url) {

        try {
            JoinPoint jp =
                    Factory.makeJP(createInstanceJoinPoint, null, null, url);

            LogAspect aspect = LogAspect.aspectOf();

            Object[] argArr = {url, jp};

            AroundClosure invoker = new BrowserInvoker(argArr);
            ProceedingJoinPoint joinPoint = invoker.linkClosureAndJoinPoint(65536);

            Annotation annotation = BrowserFragment.createInstanceAnnotation;

            if (annotation == null) {
                annotation = BrowserFragment.class.getDeclaredMethod("newInstance", String.class).getAnnotation(LogTrace.class);
                BrowserFragment.createInstanceAnnotation = annotation;
            }

            return (BrowserFragment) aspect.aroundJoinPoint(joinPoint, (LogTrace) annotation);

        } catch (Throwable throwable) {
            // Rethrows checked exceptions unchanged even though there is no throws clause.
            throw rethrowUnchecked(throwable);
        }
    }

    @CheckNet
    private void B5() {
        try {
            JoinPoint joinPoint = Factory.makeJP(reloadJoinPoint, this, this);

            CheckNetAspect aspect = CheckNetAspect.aspectOf();

            ProceedingJoinPoint jp = (ProceedingJoinPoint) joinPoint;

            Annotation anno = BrowserFragment.reloadAnnotation;

            if (anno == null) {
                anno = BrowserFragment.class.getDeclaredMethod("B5").getAnnotation(CheckNet.class);
                BrowserFragment.reloadAnnotation = anno;
            }

            checkNetworkAndReload(this, joinPoint, aspect, jp, (CheckNet) anno);

        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * Builds the descriptors that newInstance and B5 read from the statics.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("BrowserFragment.java", BrowserFragment.class);
        createInstanceJoinPoint =
                factory.makeSJP("method-execution",
                        factory.makeMethodSig("9",
                                "newInstance",
                                "app.ui.fragment.BrowserFragment",
                                "java.lang.String",
                                "url",
                                "",
                                "app.ui.fragment.BrowserFragment"),
                        39);

        reloadJoinPoint =
                factory.makeSJP("method-execution",
                        factory.makeMethodSig("2",
                                "reload",
                                "app.ui.fragment.BrowserFragment",
                                "",
                                "",
                                "",
                                "void"),
                        100);
    }

    // 无网络时提示，否则重新加载网页
    private static final void checkNetworkAndReload(BrowserFragment fragment,
                                                    JoinPoint joinPoint,
                                                    CheckNetAspect aspect,
                                                    ProceedingJoinPoint jp,
                                                    CheckNet annotation) {
        // If the application or the ConnectivityManager is null, the check is skipped and the
        // reload goes ahead. Only a missing or disconnected active network blocks it and shows the
        // hint.
        Application application = AppHolder.getInstance().getApplication();
        if (application != null) {
            ConnectivityManager manager = ContextCompat.getSystemService(application, ConnectivityManager.class);
            if (manager != null) {
                NetworkInfo info = manager.getActiveNetworkInfo();
                if (info == null || !info.isConnected()) {
                    ToastUtils.show(R.string.common_network_hint);
                    return;
                }
            }
        }
        reloadWebView(fragment, jp);
    }

    /**
     * T is inferred as RuntimeException at each call site, so the compiler allows it. The original
     * throwable is thrown as is, and the return type lets callers write "throw".
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable t) throws T {
        throw (T) t;
    }
}
