/*
 * Opens web pages in an in-app browser screen built on the Tencent X5 WebView and supports
 * sharing, pull-to-refresh and home-screen shortcuts. Each public start overload builds an AspectJ
 * join point and goes through proceed, which runs the network check and then the LogAspect around
 * advice. Each overload's body fills in one more default and calls the next longer overload, until
 * the BrowserSetting overload checks the URL and launches the activity with intent extras. Once
 * the screen is running, initView and initData read those extras, attach the web clients and load
 * the URL. Those clients drive the progress bar, refresh spinner, error status and full-screen
 * video through the shared customView and customViewCallback fields.
 */
package com.bravinex.phone.elronor.ui.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Icon;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import com.bravinex.phone.elronor.R;
import com.bravinex.phone.elronor.aop.LogAspect;
import com.bravinex.phone.elronor.widget.BrowserView;
import com.bravinex.phone.elronor.widget.StatusLayout;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;

import java.lang.annotation.Annotation;

import app.aop.CheckNet;
import app.aop.LogTrace;
import app.elronor.action.BrowserCallbackOpenAction;
import app.elronor.action.BrowserModeOpenAction;
import app.elronor.action.BrowserOpenAction;
import app.elronor.action.BrowserOpenExtrasAction;
import app.elronor.action.BrowserOpenTask;
import app.elronor.action.BrowserTitleOpenAction;
import app.elronor.core.base.AppDialog;
import app.manager.AppHolder;
import app.share.PlatformType;
import app.share.ShareListeners;
import app.ui.base.BaseActivity;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.ShareDialog;
import app.ui2.StatusLayoutOwner;
import app.util.ShortcutHelper;

import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * desc   : 网页容器
 */
public final class BrowserActivity extends BaseActivity
        implements StatusLayoutOwner, OnRefreshListener {

    /** URL 参数 */
    private static final String URL_KEY = "url";

    /** 标题参数 */
    private static final String TITLE_KEY = "title";

    /** 封面参数 */
    private static final String POSTER_KEY = "poster";

    /** 分享按钮参数 */
    private static final String SHARE_ACTION_KEY = "share_action";

    /** 快捷方式参数 */
    private static final String SHORTCUT_KEY = "shortcut";

    /** 各 start 重载的连接点（按参数由少到多，最后一个是 BrowserSetting）与它们的 @LogTrace */
    private static final JoinPoint.StaticPart[] START_JOIN_POINTS = new JoinPoint.StaticPart[6];
    /**
     * Filled lazily by proceed the first time each overload runs, so the reflective
     * getDeclaredMethod lookup happens at most once per index.
     */
    private static final Annotation[] START_ANNOTATIONS = new Annotation[6];

    static {
        // Runs once at class load, before any start call, because every overload reads its static
        // part by a fixed index into START_JOIN_POINTS.
        Factory factory = new Factory("BrowserActivity.java", BrowserActivity.class);
        String[][] signatures = {
                {"android.content.Context:java.lang.String", "context:url"},
                {"android.content.Context:java.lang.String:java.lang.String", "context:url:title"},
                {"android.content.Context:java.lang.String:java.lang.String:java.lang.String",
                        "context:url:title:poster"},
                {"android.content.Context:java.lang.String:java.lang.String:java.lang.String:boolean",
                        "context:url:title:poster:enableShareAction"},
                {"android.content.Context:java.lang.String:java.lang.String:java.lang.String:boolean:boolean",
                        "context:url:title:poster:enableShareAction:enableShortcut"},
                {"android.content.Context:" + BrowserSetting.class.getName(), "context:setting"}};
        // Row i of signatures becomes START_JOIN_POINTS[i], so the index each overload passes to
        // proceed must match the row order here: index 0 is context plus url and index 5 is
        // context plus setting.
        for (int i = 0; i < signatures.length; i++) {
            START_JOIN_POINTS[i] = factory.makeSJP("method-execution", factory.makeMethodSig("9", "start",
                    BrowserActivity.class.getName(), signatures[i][0], signatures[i][1], "", "void"), 0);
        }
    }

    /**
     * The woven advice of the start overloads: @CheckNet (no network: a hint and no page), then
     * LogAspect around the closure, which runs the overload's *Checked body.
     */
    private static void proceed(ProceedingJoinPoint joinPoint, int index, Class<?>... types) {
        // The network check uses the application context from AppHolder rather than the caller's
        // context, so it works even when start is called from a service or receiver.
        Application application = AppHolder.getInstance().getApplication();
        ConnectivityManager manager =
                (ConnectivityManager) application.getSystemService(CONNECTIVITY_SERVICE);
        // With no ConnectivityManager the check is skipped and the advice runs as if online; only
        // an existing manager reporting no active or no connected network blocks the call.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // When offline the overload returns after the toast, so nothing further down the chain
        // runs and no activity is started.
        if (manager != null && (info == null || !info.isConnected())) {
            ToastUtils.show(R.string.common_network_hint);
            return;
        }
        try {
            // types must list the overload's exact parameter classes, such as boolean.class and
            // not Boolean.class, or getDeclaredMethod throws NoSuchMethodException and proceed
            // rethrows it.
            if (START_ANNOTATIONS[index] == null) {
                START_ANNOTATIONS[index] = BrowserActivity.class.getDeclaredMethod("start", types)
                        .getAnnotation(LogTrace.class);
            }
            // The around advice receives the closure, which carries the original arguments and
            // join point, and the cached @LogTrace annotation of the matching overload.
            LogAspect.aspectOf().aroundJoinPoint(joinPoint, (LogTrace) START_ANNOTATIONS[index]);
        } catch (Throwable throwable) {
            // Anything the advice or the reflection throws, checked exceptions included, leaves
            // proceed unwrapped through rethrow.
            throw BrowserActivity.<RuntimeException>rethrow(throwable);
        }
    }

    /**
     * The unchecked cast to T, which the caller fixes to RuntimeException, lets a checked
     * Throwable escape without the compiler demanding a throws clause. The method never returns
     * normally; its return type exists only so callers can write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    /**
     * Every overload follows the same pattern: it builds a join point from its static part and
     * arguments and hands a closure to proceed. The real work is in the matching *Checked method.
     */
    @CheckNet
    @LogTrace
    public static void start(Context context, String url) {
        // The two-argument form of makeJP is used here, while the longer overloads pass an Object
        // array.
        JoinPoint joinPoint = Factory.makeJP(START_JOIN_POINTS[0], null, null, context, url);
        proceed(new BrowserTitleOpenAction(new Object[]{context, url, joinPoint}).linkClosureAndJoinPoint(65536), 0,
                Context.class, String.class);
    }

    /**
     * Continues the chain with a null title and poster, so the page title later comes from the web
     * page through resolveTitle.
     */
    public static void startUrlChecked(Context context, String url, JoinPoint joinPoint) {
        String title = null;
        String poster = null;
        start(context, url, title, poster);
    }

    @CheckNet
    @LogTrace
    public static void start(Context context, String url, String title) {
        JoinPoint joinPoint = Factory.makeJP(START_JOIN_POINTS[1], null, null,
                new Object[]{context, url, title});
        proceed(new BrowserCallbackOpenAction(new Object[]{context, url, title, joinPoint}).linkClosureAndJoinPoint(65536), 1,
                Context.class, String.class, String.class);
    }

    /**
     * Only the poster is defaulted here, to null, which makes shareWithPoster fall back to the
     * first image on the page.
     */
    public static void startUrlTitleChecked(Context context, String url, String title,
                                            JoinPoint joinPoint) {
        String poster = null;
        start(context, url, title, poster);
    }

    @CheckNet
    @LogTrace
    public static void start(Context context, String url, String title, String poster) {
        JoinPoint joinPoint = Factory.makeJP(START_JOIN_POINTS[2], null, null,
                new Object[]{context, url, title, poster});
        proceed(new BrowserOpenTask(new Object[]{context, url, title, poster, joinPoint})
                .linkClosureAndJoinPoint(65536), 2, Context.class, String.class, String.class, String.class);
    }

    /**
     * Share is switched on by default in the chain, matching the BrowserSetting default.
     */
    public static void startUrlTitlePosterChecked(Context context, String url, String title,
                                                  String poster, JoinPoint joinPoint) {
        boolean enableShareAction = true;
        start(context, url, title, poster, enableShareAction);
    }

    @CheckNet
    @LogTrace
    public static void start(
            Context context, String url, String title, String poster, boolean enableShareAction) {
        JoinPoint joinPoint = Factory.makeJP(START_JOIN_POINTS[3], null, null,
                new Object[]{context, url, title, poster, Conversions.booleanObject(enableShareAction)});
        proceed(new BrowserOpenAction(new Object[]{context, url, title, poster,
                Conversions.booleanObject(enableShareAction), joinPoint}).linkClosureAndJoinPoint(65536), 3,
                Context.class, String.class, String.class, String.class, boolean.class);
    }

    /**
     * The chain turns the shortcut item on, whereas a BrowserSetting built directly has
     * enableShortcut false unless it is set.
     */
    public static void startShareChecked(Context context, String url, String title, String poster,
                                         boolean enableShareAction, JoinPoint joinPoint) {
        boolean enableShortcut = true;
        start(context, url, title, poster, enableShareAction, enableShortcut);
    }

    @CheckNet
    @LogTrace
    public static void start(
            Context context, String url, String title, String poster,
            boolean enableShareAction, boolean enableShortcut) {
        JoinPoint joinPoint = Factory.makeJP(START_JOIN_POINTS[4], null, null, new Object[]{context, url,
                title, poster, Conversions.booleanObject(enableShareAction), Conversions.booleanObject(enableShortcut)});
        proceed(new BrowserOpenExtrasAction(new Object[]{context, url, title, poster,
                Conversions.booleanObject(enableShareAction), Conversions.booleanObject(enableShortcut), joinPoint}).linkClosureAndJoinPoint(65536), 4,
                Context.class, String.class, String.class, String.class, boolean.class, boolean.class);
    }

    /**
     * The chain ends by packing all values into a BrowserSetting; enableRefresh is left at its
     * default of true.
     */
    public static void startShareShortcutChecked(Context context, String url, String title,
                                                 String poster, boolean enableShareAction,
                                                 boolean enableShortcut, JoinPoint joinPoint) {
        start(context, new BrowserSetting()
                .setUrl(url)
                .setTitle(title)
                .setPoster(poster)
                .setEnableShareAction(enableShareAction)
                .setEnableShortcut(enableShortcut));
    }

    @CheckNet
    @LogTrace
    public static void start(Context context, BrowserSetting setting) {
        JoinPoint joinPoint = Factory.makeJP(START_JOIN_POINTS[5], null, null, context, setting);
        proceed(new BrowserModeOpenAction(new Object[]{context, setting, joinPoint}).linkClosureAndJoinPoint(65536), 5,
                Context.class, BrowserSetting.class);
    }

    public static void setSettingChecked(Context context, BrowserSetting setting, JoinPoint joinPoint) {
        // A null or empty URL fails fast with IllegalArgumentException once the network check and
        // logging have already run.
        if (TextUtils.isEmpty(setting.getUrl())) {
            throw new IllegalArgumentException("url in BrowserSetting is required ");
        }
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra(URL_KEY, setting.getUrl());
        intent.putExtra(TITLE_KEY, setting.getTitle());
        intent.putExtra(POSTER_KEY, setting.getPoster());
        intent.putExtra(SHARE_ACTION_KEY, setting.isEnableShareAction());
        intent.putExtra(SHORTCUT_KEY, setting.isEnableShortcut());
        // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a non-Activity
        // context such as the application or a service; otherwise it throws.
        if (!(context instanceof Activity)) {
            // 如果启动方是非 Activity，则要加新的任务栈标记
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private StatusLayout statusLayout;
    private ProgressBar progressBar;
    private SmartRefreshLayout refreshLayout;
    private BrowserView browserView;
    private ImageView closeButton;
    private ImageView shareButton;

    /**
     * Non-null only while a web page shows full-screen content. onShowCustomView sets it,
     * exitFullScreen clears it, and the back key checks it first.
     */
    public View customView;                                 //全屏展示的view
    /**
     * The X5 callback that must be told when the full-screen view goes away; exitFullScreen calls
     * it and then drops it.
     */
    public IX5WebChromeClient.CustomViewCallback customViewCallback;


    /**
     * 配置类
     */
    public static class BrowserSetting {

        /**
         * URL 链接
         */
        private String url;
        /**
         * 标题
         */
        private String title;
        /**
         * 分享封面
         */
        private String poster;
        /**
         * 是否开启分享功能
         */
        private boolean enableShareAction = true;
        /**
         * 是否开启刷新功能
         */
        private boolean enableRefresh = true;
        /**
         * 是否开启创建快捷方式功能
         */
        private boolean enableShortcut = false;

        public String getUrl() {
            return url;
        }

        public BrowserSetting setUrl(String url) {
            this.url = url;
            return this;
        }

        public String getTitle() {
            return title;
        }

        public BrowserSetting setTitle(String title) {
            this.title = title;
            return this;
        }

        public String getPoster() {
            return poster;
        }

        public BrowserSetting setPoster(String poster) {
            this.poster = poster;
            return this;
        }

        public boolean isEnableShareAction() {
            return enableShareAction;
        }

        public BrowserSetting setEnableShareAction(boolean enable) {
            this.enableShareAction = enable;
            return this;
        }

        public boolean isEnableRefresh() {
            return enableRefresh;
        }

        public BrowserSetting setEnableRefresh(boolean enable) {
            this.enableRefresh = enable;
            return this;
        }

        public boolean isEnableShortcut() {
            return enableShortcut;
        }

        public BrowserSetting setEnableShortcut(boolean enable) {
            this.enableShortcut = enable;
            return this;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.browser_activity;
    }

    @Override
    public void initView() {
        // These views come from browser_activity; R.id.hl_browser_hint is the StatusLayout that
        // getStatusLayout returns for error display.
        statusLayout = findViewById(R.id.hl_browser_hint);
        progressBar = findViewById(R.id.pb_browser_progress);
        refreshLayout = findViewById(R.id.sl_browser_refresh);
        browserView = findViewById(R.id.wv_browser_view);
        closeButton = findViewById(R.id.iv_browser_close);
        shareButton = findViewById(R.id.iv_browser_share);
        // Ties the web view to this activity's lifecycle, so BrowserView can react to pause,
        // resume and destroy.
        browserView.bindLifecycle(this);
        // Only pull-down refresh is used; loading more at the bottom has no meaning for a web
        // page.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this);
        closeButton.setOnClickListener(this);
        // The share button is wired only when the share flag from the intent is set; otherwise it
        // is removed from layout with GONE.
        if (getBoolean(SHARE_ACTION_KEY)) {
            shareButton.setVisibility(View.VISIBLE);
            shareButton.setOnClickListener(this);
        } else {
            shareButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        // The clients and the download listener are attached before loadUrl, so the first page's
        // progress, title and error callbacks already reach this activity.
        browserView.setViewClient(new BrowserWebViewClient());
        browserView.setChromeClient(new BrowserWebChromeClient(browserView));
        browserView.setDownloadListener(new ExternalDownloadListener());
        String url = getString(URL_KEY);
        String title = getString(TITLE_KEY);
        // The URL is loaded as given; setSettingChecked rejects an empty one.
        browserView.loadUrl(url);
        // The intent title is shown right away; onReceivedTitle may replace it once the page
        // reports its own.
        if (title != null) setTitle(title);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void onClick(View view) {
        if (view.getId() == R.id.iv_browser_share) {
            // The script returns the src of the first img element in the page, or undefined when
            // the page has none.
            String script = "javaScript: function getPoster() {\n" +
                    "         var poster = document.getElementsByTagName('img')[0]\n" +
                    "         if(poster)\n" +
                    "             return poster.src\n" +
                    "    };" +
                    "getPoster()";
            // The script result arrives asynchronously as a JSON-encoded string, and
            // shareWithPoster takes it from there.
            browserView.evaluateJavascript(script, poster -> shareWithPoster(poster));
        } else if (view.getId() == R.id.iv_browser_close) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled in priority order: first leave full screen, then step back in web
        // history, and only then let the activity handle it, which normally closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.customView != null) {
                exitFullScreen();
                return true;
            }
            if (browserView.canGoBack()) {
                browserView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void exitFullScreen() {
        // The callback is told first and cleared right away, so a second call, from the back key
        // and onHideCustomView together, does not notify X5 twice.
        if (this.customViewCallback != null) {
            this.customViewCallback.onCustomViewHidden();
            this.customViewCallback = null;
        }
        if (this.customView != null) {
            // Undoes onShowCustomView step by step: portrait orientation, window fullscreen flag
            // cleared, full-screen view removed from the content root.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ViewGroup contentView = findViewById(android.R.id.content);
            contentView.removeView(this.customView);
            this.customView = null;
        }

    }

    @Override
    public void onLeftClick(View view) {
        // The title bar's left button steps back through web history and closes the screen only
        // when there is no history left.
        if (browserView.canGoBack()) {
            browserView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh reloads the page; the spinner stops in onPageFinished through
        // finishRefresh.
        reload();
    }

    @CheckNet
    private void reload() {
        browserView.reload();
    }


    /**
     * 自定义 WebView Client
     */
    public class BrowserWebViewClient extends BrowserView.BrowserViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Shows the progress bar for each new page, including pages reached through links and
            // reloads.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The super call comes first so BrowserView's own page-finished handling still runs.
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
            // Ends the pull-to-refresh spinner; when no refresh is in progress this has no visible
            // effect.
            refreshLayout.finishRefresh();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The error display is posted to the view's message queue rather than shown inside the
            // web view callback.
            post(() -> retryFromStatus());
        }

        private void retryFromStatus() {
            // Shows the error state with a retry action; a tap on it hides the status view and
            // reloads the page.
            showError(status -> reloadFromStatus(status));
        }

        private void reloadFromStatus(StatusLayout status) {
            hideStatusView();
            reload();
        }
    }

    /**
     * 自定义 Chrome Client
     */
    public class BrowserWebChromeClient extends BrowserView.BrowserChromeClient {

        private BrowserWebChromeClient(BrowserView view) {
            super(view);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // newProgress is the 0 to 100 loading progress reported by X5, passed straight to the
            // bar.
            progressBar.setProgress(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Some pages report their URL as the title when they have none; those reports are
            // ignored so the current title stays.
            if (view.getUrl().equals(title))
                return;
            if (view.getTitle() != null && view.getTitle() == title)
                return;
            // The title is not taken from the callback argument; resolveTitle picks between the
            // intent title and the page title.
            setTitle(resolveTitle());
        }

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback
                callback) {
            // Video or other full-screen content is shown in landscape above everything in the
            // content root; exitFullScreen reverses each step.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ViewGroup contentView = findViewById(android.R.id.content);
            contentView.addView(view);
            // Stored so the back key and exitFullScreen can find and remove this view and notify
            // X5.
            customView = view;
            customViewCallback = callback;

        }

        @Override
        public void onHideCustomView() {
            exitFullScreen();
        }
    }

    /**
     * 标题获取
     */
    private String resolveTitle() {
        String intentTitle = getString(TITLE_KEY);
        // While there is no history the caller's title wins. After the user follows a link,
        // canGoBack is true and the page's own title is used.
        boolean canGoBack = browserView.canGoBack();
        // 没有历史记录时优先使用传入的标题
        if (!canGoBack && !TextUtils.isEmpty(intentTitle))
            return intentTitle;
        String webTitle = browserView.getTitle();
        String webUrl = browserView.getUrl();
        // A page whose title equals its URL gives null, which callers treat as no title and fill
        // from their own fallbacks.
        if (webUrl.equals(webTitle))
            return null;
        return webTitle;

    }

    /**
     * 网页下载回调
     */
    public class ExternalDownloadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimeType, long contentLength) {
            //交给系统处理下载链接
            Uri uri = Uri.parse(url);
            // The download URL is handed to the system as a view intent, which picks an app to
            // open or download it; the user agent, MIME type and size are not used.
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    private void onShortcutOption(String url, Bitmap bitmap,
                                  RecyclerView recyclerView, View itemView, int position) {
        // Positions come from the share dialog's extra items: 0 reloads the page, 1 creates a
        // home-screen shortcut.
        if (position == 0) {
            //刷新网页
            browserView.reload();
        } else if (position == 1) {
            //创建网页快捷方式
            String title = resolveTitle();
            // The shortcut reopens this activity with only URL and title extras, so share stays
            // off and the shortcut item stays hidden when the page is opened from the home screen.
            Intent shortcutIntent = new Intent(getContext(), BrowserActivity.class);
            shortcutIntent.setAction(Intent.ACTION_VIEW);
            shortcutIntent.putExtra(URL_KEY, url);
            // Title fallback order for the shortcut: the resolved title, then the intent title,
            // then a fixed text.
            if (TextUtils.isEmpty(title)) {
                String confTitle = getString(TITLE_KEY);
                if (confTitle != null)
                    title = confTitle;
                else title = "看常熟快捷";
            }
            shortcutIntent.putExtra(TITLE_KEY, title);
            // HomeActivity is passed to the shortcut helper together with the browser intent.
            Intent backgroundIntent = new Intent(getContext(), HomeActivity.class);
            // The shortcut id is the URL's hashCode as a decimal string, so the same URL always
            // yields the same id. Icon.createWithBitmap needs API 23, which matches the
            // RequiresApi on createShareDialog.
            ShortcutHelper.getInstance().with(getContext())
                    .addShortcut(getContext(), shortcutIntent, backgroundIntent,
                            url.hashCode() + "", Icon.createWithBitmap(bitmap), title);

            // After the shortcut request a confirmation dialog offers help: confirm opens a fixed
            // guide page in a new browser screen, and cancel just closes it.
            new ConfirmDialog.Builder(getActivity())
                    .setTitle(getString(R.string.shortcut_dialog_title))
                    .setMessage(getString(R.string.shortcut_dialog_message))
                    .setConfirm(getString(R.string.shortcut_dialog_ok))
                    .setCancel(getString(R.string.shortcut_dialog_cancel))
                    .setListener(new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm(AppDialog dialog) {
                            // Goes through the full start chain again, including the network
                            // check.
                            BrowserActivity.start(getActivity(), "https://h5.example/xj/test/shortcut/index.html");
                        }

                        @Override
                        public void onCancel(AppDialog dialog) {

                        }
                    })
                    .show();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public ShareDialog.Builder createShareDialog(String title, String url, Bitmap bitmap) {
        // Refresh is always offered, while the shortcut item depends on the shortcut flag from the
        // intent.
        return new ShareDialog.Builder(this)
                .setShowRefresh(true)
                .setShowShortcut(getBoolean(SHORTCUT_KEY))
                // 设置分享参数
                .setShareWeb(title, title, url, bitmap)
                // 设置分享监听
                .setShareListener(new ShareListeners.ShareCallback() {

                    @Override
                    public void onComplete(PlatformType platform) {
                        toast("分享成功");
                    }

                    @Override
                    public void onError(PlatformType platform, Throwable throwable) {
                        String errorMsg = throwable.getMessage();
                        toast(errorMsg);
                    }

                    @Override
                    public void onCancel(PlatformType platform) {
                        toast("分享取消");
                    }
                })
                //刷新与快捷方式
                .setOnItemClickListener((recyclerView, itemView, position) ->
                        onShortcutOption(url, bitmap, recyclerView, itemView, position));
    }

    private void shareWithPoster(String poster) {
        //如果没有封面，调用H5中的封面
        String confPoster = getString(POSTER_KEY);
        // Poster order: the intent poster first, then the image found by the script. The script
        // result is JSON, so the text null means no image; otherwise the surrounding quotes are
        // cut off, turning "a.png" with quotes into a.png.
        if (TextUtils.isEmpty(confPoster))
            if (!"null".equals(poster))
                confPoster = poster.substring(1, poster.length() - 1);
        //如果没有标题，调用H5中的标题
        String url = browserView.getUrl();
        // The URL and title read here may still be empty if the page has not reported them yet.
        String title = resolveTitle();
        // Re-reads the URL and the page title from the web view up to ten times while they are
        // empty, skipping a page title that equals the URL.
        for (int i = 0; i < 10; i++) {
            if (TextUtils.isEmpty(url))
                url = browserView.getUrl();
            if (TextUtils.isEmpty(title))
                if (!browserView.getUrl().equals(browserView.getTitle()))
                    title = browserView.getTitle();
        }
        // A title that is still empty falls back to the intent title and then to a fixed app name,
        // so the share dialog always has text.
        if (TextUtils.isEmpty(title)) {
            title = getString(TITLE_KEY);
            if (TextUtils.isEmpty(title)) {
                title = "看常熟App";
            }
        }
        //如果没有封面，用应用默认的图标
        String finalTitle = title;
        // Copies into effectively final locals, because the anonymous Glide target below can only
        // capture those.
        String finalUrl = url;
        // With a poster URL the dialog opens only once Glide delivers the bitmap; without one the
        // launcher icon is used and the dialog opens at once.
        if (!TextUtils.isEmpty(confPoster)) {
            Glide.with(getContext()).asBitmap().load(confPoster)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource,
                                                    @Nullable Transition<? super Bitmap> transition) {
                            // Runs on Glide's callback after the image loads, so the dialog
                            // appears after a delay that depends on the download.
                            createShareDialog(finalTitle, finalUrl, resource)
                                    .show();
                        }
                    });
        } else {
            // The launcher icon is decoded synchronously and serves as the share thumbnail and, if
            // chosen, the shortcut icon.
            Bitmap appBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.launcher_ic);
            createShareDialog(title, url, appBitmap).show();
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        // Supplies StatusLayoutOwner with the hint layout found in initView; showError and
        // hideStatusView in the web client act through it.
        return statusLayout;
    }

}
