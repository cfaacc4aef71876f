/*
 * An embedded browser view that sets up the SDK WebView for JavaScript, DOM storage, zoom and a
 * tagged user agent, and pairs it with a BridgeTiny JavaScript bridge. BrowserChromeClient turns
 * page alerts, confirms, prompts, permission requests and file choosers into native dialogs,
 * runtime permission requests and pickers, and answers each page callback when the user finishes.
 * BrowserViewClient routes URLs by scheme, rewrites HTML responses through WebInjector, and
 * reloads the bridge script after every finished page. A LifecycleOwner passed to bindLifecycle
 * drives resume, pause and the final release, which detaches both clients before destroying the
 * view and freeing the bridge.
 */
package com.bravinex.phone.elronor.widget;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.bravinex.phone.audioplay.service.MusicService3;
import com.bravinex.phone.audioplay.view.MusicPlayView2;
import com.bravinex.phone.elronor.R;
import com.bravinex.phone.elronor.other.NotificationClickReceiver;
import com.bravinex.phone.elronor.ui.activity.VideoSelectActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.smallbuer.jsbridge.core.BridgeHandler;
import com.smallbuer.jsbridge.core.BridgeTiny;
import com.smallbuer.jsbridge.core.IWebView;
import com.smallbuer.jsbridge.core.OnBridgeCallback;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import app.model.SongInfo;
import app.elronor.core.base.ActivityHost;
import app.elronor.core.base.AppDialog;
import app.common.lib.base.action.BrowserHost;
import app.common.lib.base.action.BrowserHostHelper;
import lib.idscan.core.util.DensityUtil;
import app.media.DialConfirmListener;
import app.manager.AppHolder;
import app.util.DeviceInfo;
import app.common.lib.main.other.GalleryStyle;
import app.common.lib.main.other.GlideEngine;
import app.common.lib.main.other.PermissionListener;
import app.common.lib.main.other.WebInjector;
import app.ui.dialog.ConfirmDialog;
import app.common.lib.main.ui.dialog.TipsDialog;
import app.common.lib.widget.view.BaseWebView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import timber.log.Timber;

public final class BrowserView extends BaseWebView implements LifecycleEventObserver, BrowserHost, IWebView {

    static {
        // 调试模式下允许调试 WebView 内容
        WebView.setWebContentsDebuggingEnabled(DeviceInfo.isDebug());
    }

    /**
     * Keeps the view it serves so each callback can reach the hosting Activity or the bridge;
     * every callback that needs to show UI returns early, or returns false, when no Activity can
     * be found.
     */
    public static class BrowserChromeClient extends WebChromeClient {

        /**
         * Public entry point that onShowFileChooser calls once storage permission is granted; the
         * picker choice itself is made in launchFileChooser.
         */
        public static void chooseFile(ActivityHost activity, FileChooserParams params, ValueCallback<Uri[]> callback) {
            launchFileChooser(activity, params, callback);
        }

        private static void launchFileChooser(ActivityHost activity, FileChooserParams params,
                                              ValueCallback<Uri[]> callback) {
            Intent intent = params.createIntent();
            String[] mimeTypes = params.getAcceptTypes();
            // 是否多选
            boolean multiple = params.getMode() == FileChooserParams.MODE_OPEN_MULTIPLE;
            if (TextUtils.isEmpty(intent.getType())) {
                intent.setType("*/*");
            }
            if (mimeTypes != null && mimeTypes.length > 0
                    && !TextUtils.isEmpty(mimeTypes[0])) {
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                // 判断当前的类型
                if (mimeTypes.length == 1) {
                    switch (mimeTypes[0]) {
                        case "image/*":
                            PictureSelector.create(activity)
                                    .openGallery(SelectMimeType.ofImage())
                                    .setImageEngine(GlideEngine.getInstance())
                                    .setSelectorUIStyle(new GalleryStyle(activity, multiple))
                                    // 设置是否多选
                                    .setSelectionMode(multiple ? SelectModeConfig.MULTIPLE : SelectModeConfig.SINGLE)
                                    .setMaxSelectNum(9)
                                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                                        @Override
                                        public void onResult(ArrayList<LocalMedia> arrayList) {
                                            Uri[] uris = new Uri[arrayList.size()];
                                            for (int i = 0; i < arrayList.size(); i++) {
                                                uris[i] = Uri.fromFile(new File(arrayList.get(i).getRealPath()));
                                            }
                                            callback.onReceiveValue(uris);
                                        }

                                        @Override
                                        public void onCancel() {
                                            callback.onReceiveValue(null);
                                        }
                                    });
                            return;
                        case "video/*":
                            // Multiple mode passes Integer.MAX_VALUE as the limit, so there is no
                            // practical cap on videos; single mode passes 1.
                            VideoSelectActivity.start(activity, multiple ? Integer.MAX_VALUE : 1,
                                    new VideoSelectActivity.VideoSelectListener() {
                                        @Override
                                        public void onSelected(List<VideoSelectActivity.VideoInfo> data) {
                                            Uri[] uris = new Uri[data.size()];
                                            for (int i = 0; i < data.size(); i++) {
                                                uris[i] = Uri.fromFile(new File(data.get(i).getPath()));
                                            }
                                            callback.onReceiveValue(uris);
                                        }

                                        @Override
                                        public void onCancel() {
                                            callback.onReceiveValue(null);
                                        }
                                    });
                            return;
                    }
                }
            }

            // Only the generic path gets here; with the multiple flag set, the chooser may return
            // several items through ClipData instead of a single data URI.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
            Intent destIntent = Intent.createChooser(intent, params.getTitle());
            // The result handler prefers the single URI from getData and reads ClipData only when
            // that is absent. For example, three picked files with no data URI give a
            // three-element array. A result that is not OK, or an empty intent, delivers null.
            activity.startActivityForResult(destIntent, (resultCode, data) -> {
                Uri[] results = null;
                // Check that the response is a good one
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Uri result = data.getData();
                    if (result != null) {
                        results = new Uri[]{result};
                    } else {
                        ClipData clipData = data.getClipData();
                        if (clipData != null) {
                            results = new Uri[clipData.getItemCount()];
                            for (int i = 0; i < clipData.getItemCount(); i++) {
                                results[i] = clipData.getItemAt(i).getUri();
                            }
                        }
                    }
                }
                callback.onReceiveValue(results);
            });
        }

        private final BrowserView browserView;

        /**
         * The view is required because every callback uses it; passing null makes construction
         * fail with IllegalArgumentException.
         */
        public BrowserChromeClient(BrowserView webView) {
            browserView = webView;
            if (webView == null) {
                throw new IllegalArgumentException("are you ok?");
            }
        }

        /**
         * Maps one web media resource name to the Android runtime permission it needs: audio
         * capture needs RECORD_AUDIO, video capture needs CAMERA, and any other resource adds
         * nothing.
         */
        private void grantMediaPermission(List<String> permissions, String resources) {
            switch (resources) {
                case "android.webkit.resource.AUDIO_CAPTURE":
                    permissions.add(Manifest.permission.RECORD_AUDIO);
                    break;

                case "android.webkit.resource.VIDEO_CAPTURE":
                    permissions.add(Manifest.permission.CAMERA);
                    break;
            }

        }

        /**
         * Asks for all the given permissions in one request. The page's request is granted with
         * all of its original resources only when every permission was given, and it is denied
         * when the listener reports a denial.
         */
        private void requestPermissionAndGrant(Context context, PermissionRequest request, String... permissions) {
            XXPermissions.with(context)
                    .permission(permissions)
                    .request(new PermissionListener() {

                        @Override
                        public void onPermissionGranted(List<String> permissions, boolean all) {
                            if (all) {
                                request.grant(request.getResources());
                            }
                        }

                        @Override
                        public void onPermissionDenied(List<String> permissions, boolean never) {
                            super.onPermissionDenied(permissions, never);
                            request.deny();
                        }
                    });
        }


        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {

            Activity activity = browserView.getActivity();
            if (activity == null) {

                return;
            }

            // The user is asked first in a dialog that cannot be dismissed;
            // LocationPermissionListener then either refuses the origin or goes on to the system
            // location permissions.
            new ConfirmDialog.Builder(activity)
                    .setTitle(R.string.common_web_location_permission_title)
                    .setConfirm(R.string.common_web_location_permission_allow)
                    .setCancel(R.string.common_web_location_permission_reject)
                    .setCancelable(false)
                    .setListener(new LocationPermissionListener(this, activity, callback, origin))
                    .show();
        }

        /**
         * Returning true tells the WebView that the alert is handled here, and result.confirm from
         * the dialog button lets the page script continue. Without an Activity, false leaves the
         * alert to the default handling.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {


            Activity activity = browserView.getActivity();
            if (activity == null) {
                return false;
            }

            new TipsDialog.Builder(activity)
                    .setIcon(R.drawable.tips_warning_ic)
                    .setMessage(message)
                    .setCancelable(false)
                    .setOnConfirm(dialog -> result.confirm())
                    .show();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {

            Activity activity = browserView.getActivity();
            if (activity == null) {
                return false;
            }
            // Maps the dialog buttons straight onto the page's confirm() result: cancel gives
            // false to the script, confirm gives true.
            new ConfirmDialog.Builder(activity)
                    .setMessage(message)
                    .setCancelable(false)
                    .setListener(new ConfirmDialog.ConfirmListener() {

                        @Override
                        public void onCancel(AppDialog dialog) {
                            result.cancel();
                        }

                        @Override
                        public void onConfirm(AppDialog dialog) {
                            result.confirm();
                        }
                    })
                    .show();
            return true;
        }

        /**
         * Prompts carry bridge messages: the message goes to BridgeTiny, the prompt is always
         * answered with the fixed text "do", and returning true keeps the WebView from showing a
         * prompt dialog.
         */
        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
                                  JsPromptResult result) {
            browserView.getBridge().onJsPrompt(browserView, message);
            result.confirm("do");
            return true;
        }

        @SuppressLint("NewApi")
        @Override
        public void onPermissionRequest(PermissionRequest request) {

            Activity activity = browserView.getActivity();
            if (activity == null) {
                return;
            }

            // One request for every resource's permission: the page's request is answered once,
            // granted only when all of them are.
            List<String> permissions = new ArrayList<>();
            Arrays.stream(request.getResources()).forEach(resources -> {
                grantMediaPermission(permissions, resources);
            });
            if (!permissions.isEmpty()) {
                requestPermissionAndGrant(activity, request, permissions.toArray(new String[0]));
            }
        }

        /**
         * Only an ActivityHost can receive the chooser result, so any other Activity gets false
         * and the WebView keeps its default behaviour. Storage permission is requested first, and
         * returning true means this class now answers the callback: it passes it to chooseFile
         * when permission is granted and gives null when it is denied.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
            Activity activity = browserView.getActivity();
            if (!(activity instanceof ActivityHost)) {
                return false;
            }
            // 申请文件权限
            XXPermissions.with(activity)
                    .permission(Permission.Group.STORAGE)
                    .request(new PermissionListener() {

                        @Override
                        public void onPermissionGranted(List<String> permissions, boolean all) {
                            if (all) {
                                chooseFile((ActivityHost) activity, params, callback);
                            }
                        }

                        @Override
                        public void onPermissionDenied(List<String> permissions, boolean never) {
                            super.onPermissionDenied(permissions, never);
                            callback.onReceiveValue(null);
                        }
                    });
            return true;
        }
    }

    /**
     * {@link WebViewClient}
     */
    public static class BrowserViewClient extends WebViewClient {


        /**
         * 拨打电话
         *
         * @param phone   拨打连接
         * @param context 上下文对象
         */
        public static void dialPhone(String phone, Context context, AppDialog dialog) {
            // ACTION_DIAL only opens the dialer with the number filled in, so no call permission
            // is involved; FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start it.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse(phone));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

        /**
         * Acts on one fixed radio page only. It hides the page's play button through a javascript:
         * URL and, while the page is still loading, overlays a native MusicPlayView2 and starts
         * the live stream in MusicService3 once the logo bitmap has loaded.
         */
        private void handleRadioPage(WebView view, String url) {
            Context context = view.getContext();
            if (url.contains("web.radio-page.example/n1/202109_radio_page/index.html")) {
                //隐藏一键播放按钮
                view.loadUrl("javaScript: function hideAd() {\n" +
                        "        var advertisement = document.getElementsByClassName(\"player_play_btn\")[0];\n" +
                        "        advertisement.style.visibility=\"hidden\";\n" +
                        "    }; hideAd();");
                // The overlay is only added while progress is below 100; a finished call at full
                // progress only hides the button.
                if (view.getProgress() < 100) {

                    MusicPlayView2 playView = new MusicPlayView2(context) {
                        @Override
                        public PendingIntent getPendingIntent() {
                            Intent clickIntent = new Intent(context, NotificationClickReceiver.class);
                            // Tapping the playback notification sends a broadcast to
                            // NotificationClickReceiver; request code 0 with FLAG_UPDATE_CURRENT
                            // reuses one matching PendingIntent and updates it rather than
                            // creating a new one.
                            return PendingIntent.getBroadcast(context, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        }
                    };
                    // The cast requires that the WebView was created with a context that is a
                    // LifecycleOwner; any other context throws ClassCastException here.
                    playView.registerLifecycle((LifecycleOwner) context);
                    RelativeLayout layoutView = new RelativeLayout(context);
                    layoutView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    // A fixed padding of 268dp on the left and 238dp on top places the
                    // wrap-content player at that offset from the WebView's top-left corner.
                    layoutView.setPadding(DensityUtil.dp2px(context, 268), DensityUtil.dp2px(context, 238), 0, 0);
                    layoutView.addView(playView);
                    view.addView(layoutView);
                    Glide.with(context)
                            .asBitmap()
                            .load("http://web.radio-page.example/n1/202109_radio_page/static/img/radio_logo.b4546b3.jpg")
                            .into(new SimpleTarget<Bitmap>() {
                                // Playback starts only after the logo bitmap arrives, because the
                                // bitmap becomes the album art; if the image never loads, nothing
                                // is played.
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    SongInfo songInfo = new SongInfo();
                                    songInfo.setArtist("FM100.8 AM1116");
                                    songInfo.setAlbum("https://stream.radio-page.example/fm/live.m3u8");
                                    songInfo.setAlbumArt(resource);
                                    MusicService3.play(songInfo);
                                }

                            });
                }
            }
        }

        /**
         * 创建WebResource对象
         *
         * @param webResourceRequest 请求对象
         * @return WebResource对象
         */
        public WebResourceResponse buildInjectedResponse(WebResourceRequest webResourceRequest,
                                                         String[] excludePaths, String[] httpsPaths) {
            // Returns null whenever WebInjector produces no content, which shouldInterceptRequest
            // takes as "load normally"; otherwise the injected HTML is served from memory as a
            // text/html, utf-8 response.
            String data = WebInjector.inject(webResourceRequest, excludePaths, httpsPaths);
            if (data == null) {
                return null;
            }

            return new WebResourceResponse("text/html", "utf-8", new ByteArrayInputStream(data.getBytes()));
        }


        /**
         * 拨打电话
         */
        public void callPhone(WebView view, String url) {
            Context context = view.getContext();
            if (context == null) {
                return;
            }

            // The message shows the number without its tel: prefix (tel:123456 shows 123456),
            // while the full URL goes to DialConfirmListener.
            new ConfirmDialog.Builder(context)
                    .setMessage(String.format(view.getResources().getString(R.string.common_web_call_phone_title), url.replace("tel:", "")))
                    .setConfirm(R.string.common_web_call_phone_allow)
                    .setCancel(R.string.common_web_call_phone_reject)
                    .setCancelable(false)
                    .setListener(new DialConfirmListener(url, context))
                    .show();
        }

        /**
         * Every scheme other than http, https or tel ends up here. startActivity throws when no
         * installed app handles the URI; the exception is caught and shown as a toast instead of
         * crashing.
         */
        public void openExternalApp(WebView view, String url) {
            Context context = view.getContext();
            if (context == null) {
                return;
            }
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.show("您所打开的第三方App未安装！");
            }


        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The bridge script is loaded again after every finished page, because a new page does
            // not keep scripts from the previous one; the radio-page handling runs first.
            handleRadioPage(view, url);
            ((BrowserView) view).getBridge().webViewLoadJs((IWebView) view);
        }


        @Override
        @TargetApi(Build.VERSION_CODES.M)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Only main-frame failures are passed on to the older four-argument onReceivedError;
            // errors for subresources stop here.
            if (request.isForMainFrame()) {
                onReceivedError(view,
                        error.getErrorCode(), error.getDescription().toString(),
                        request.getUrl().toString());
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

            Context context = view.getContext();
            if (context == null) {
                return;
            }
            // The user decides: cancel aborts the load, and confirm continues it despite the
            // certificate error.
            new ConfirmDialog.Builder(context)
                    .setTitle(R.string.common_web_ssl_error_title)
                    .setConfirm(R.string.common_web_ssl_error_allow)
                    .setCancel(R.string.common_web_ssl_error_reject)
                    .setCancelable(false)
                    .setListener(new ConfirmDialog.ConfirmListener() {

                        @Override
                        public void onCancel(AppDialog dialog) {
                            handler.cancel();
                        }

                        @Override
                        public void onConfirm(AppDialog dialog) {
                            handler.proceed();
                        }
                    })
                    .show();

        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

            // When there is no active connected network, the request skips injection and goes
            // straight to default handling. If the Application or the ConnectivityManager is
            // unavailable, this check is skipped and injection proceeds.
            Application application = AppHolder.getInstance().getApplication();
            if (application != null) {

                ConnectivityManager connectivity = ContextCompat.getSystemService(application, ConnectivityManager.class);

                if (connectivity != null) {

                    NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();

                    // 判断网络是否不可用
                    if (activeNetwork == null || !activeNetwork.isConnected()) {

                        return super.shouldInterceptRequest(view, request);
                    }
                }
            }

            Map<String, String> headers = request.getRequestHeaders();
            String accept = headers.get("Accept");

            Timber.d("shouldInterceptRequest uri：%s", request.getUrl());

            if (accept != null && accept.contains("text/html")) {
                WebResourceResponse response = buildInjectedResponse(request, null, new String[]{"inject/js/jsbridge.js"});
                if (response != null) {
                    return response;
                }
            }

            return super.shouldInterceptRequest(view, request);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Turns the newer request form into the string overload, so both API paths share one
            // routing.
            return shouldOverrideUrlLoading(view, request.getUrl().toString());
        }

        /**
         * Returns true for every URL that has a scheme, so the WebView never navigates on its own:
         * http(s) is loaded again explicitly, tel asks before dialing, and anything else goes to
         * an external app. A URL with no scheme returns false and loads normally.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Timber.i("WebView shouldOverrideUrlLoading：%s", url);

            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            if (scheme == null) {
                return false;
            }
            switch (scheme) {
                case "http":
                case "https":

                    if ("wx.tenpay.com".equals(uri.getHost())) {

                        // 微信支付页面需要带上跳转地址的 Referer
                        Uri redirectUri = Uri.parse(uri.getQueryParameter("redirect_url"));

                        Map<String, String> headers = new HashMap<>();
                        headers.put("Referer", redirectUri.getScheme() + "://" + redirectUri.getHost());
                        view.loadUrl(url, headers);
                        return true;
                    }

                    // 处理Url 用Webview 加载
                    view.loadUrl(url);
                    break;

                case "tel":
                    // 打开系统拨号器
                    callPhone(view, url);
                    break;

                default:
                    // 打开外部 App 处理
                    openExternalApp(view, url);
                    break;
            }
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    /**
     * Exposes the bridge so the clients can pass prompts to it and load its script after each
     * page.
     */
    public BridgeTiny getBridge() {
        return bridge;
    }

    /**
     * 封装上下文
     */
    private static Context wrapContext(Context context) {
        // Only on API 21 and 22 is the context wrapped in a ContextThemeWrapper that carries its
        // own theme; every other version gets the context back unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return new ContextThemeWrapper(context, context.getTheme());
        }
        return context;
    }

    private final BridgeTiny bridge;

    public BrowserView(Context context) {
        this(context, null);
    }

    /**
     * All settings are applied before the bridge is built on the last line, so JavaScript and DOM
     * storage are already on when BridgeTiny attaches. With a version name X, the user agent ends
     * in "/kan_chang_shu_app/vX".
     */
    public BrowserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        WebSettings settings = getSettings();
        settings.setAllowFileAccess(true);
        settings.setGeolocationEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        // 在原有的 UA 上面添加自定义的 UA 信息
        settings.setUserAgentString(settings.getUserAgentString() + "/kan_chang_shu_app/v" + DeviceInfo.getVersionName());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 允许加载混合内容
            settings.setMixedContentMode(0);
        }

        // 设置WebView垂直滚动条不显示
        setVerticalScrollBarEnabled(false);
        // 设置WebView水平滚动条不显示
        setHorizontalScrollBarEnabled(false);

        bridge = new BridgeTiny(this);
    }

    // 注册当前页面所属的key加入的 handler 对象
    private Map<String, BridgeHandler> localMessageHandlers =
            new HashMap<String, BridgeHandler>();

    private Context context;

    public long getCreationTime() {
        return creationTime;
    }

    /**
     * Epoch milliseconds taken when the instance's fields are initialized; the field is final, so
     * the value never changes.
     */
    public final long creationTime = new Date().getTime();

    @Override
    public void addHandlerLocal(String jsKeyWord, BridgeHandler handler) {
        // This is a plain HashMap, so registering the same key again replaces the earlier handler.
        localMessageHandlers.put(jsKeyWord, handler);
    }

    @Override
    public void callHandler(String methodName, Object data, OnBridgeCallback callBack) {
        bridge.callHandler(methodName, data, callBack);

    }

    @Override
    public void destroy() {
        // The WebView is destroyed first and the bridge memory is freed after it; release() also
        // ends here.
        super.destroy();
        bridge.freeMemory();
    }

    @Override
    public void evaluateJavascript(String script, Object resultCallback) {
        // The IWebView signature types the callback as Object. Null is passed straight through,
        // and anything else must be a ValueCallback<String>, or the cast throws
        // ClassCastException.
        if (resultCallback == null) {
            super.evaluateJavascript(script, null);
            return;
        }
        super.evaluateJavascript(script, (ValueCallback<String>) resultCallback);
    }

    @Override
    public Activity getActivity() {
        return BrowserHostHelper.getActivity(this);
    }

    @Override
    public Map<String, BridgeHandler> getLocalMessageHandlers() {
        return localMessageHandlers;
    }


    @Override
    public String getUrl() {
        // Prefers the original URL of the current entry, so after a redirect it reports where
        // loading started; it falls back to the current URL when no original is known.
        String originUrl = super.getOriginalUrl();
        return originUrl == null ? super.getUrl() : originUrl;
    }

    @Override
    public void launchActivity(final Class<?> clazz) {
        BrowserHostHelper.launchActivity(this, clazz);
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // STOP pauses the view just as PAUSE does. DESTROY releases it completely, so the view
        // cannot be used again after its owner is destroyed.
        switch (event) {
            case ON_RESUME:
                onResume();
                break;
            case ON_PAUSE:
            case ON_STOP:
                onPause();
                break;
            case ON_DESTROY:
                release();
                break;
        }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        // The superclass only ever receives VISIBLE: INVISIBLE is rewritten to it, and GONE is not
        // passed on at all.
        if (visibility != View.GONE) {
            super.onWindowVisibilityChanged(View.VISIBLE);
        }
    }

    /**
     * Loading is stopped and both clients are detached before destroy, so no client callback
     * reaches a destroyed view; removeAllViews also drops overlays such as the radio player that
     * BrowserViewClient adds.
     */
    public void release() {
        // 停止加载
        stopLoading();
        // 清除历史
        clearHistory();
        // 取消监听
        setChromeClient(null);
        setViewClient(null);
        removeAllViews();
        // 销毁布局
        destroy();
    }

    /**
     * These typed setters accept only this file's client classes, while the deprecated overrides
     * below still accept any client and pass it through unchanged.
     */
    public void setChromeClient(BrowserChromeClient client) {
        super.setWebChromeClient(client);
    }

    @Deprecated
    @Override
    public void setWebChromeClient(WebChromeClient webChromeClient) {
        super.setWebChromeClient(webChromeClient);
    }

    public void setViewClient(BrowserViewClient client) {
        super.setWebViewClient(client);
    }

    @Deprecated
    @Override
    public void setWebViewClient(@NonNull WebViewClient webViewClient) {
        super.setWebViewClient(webViewClient);
    }

    @Override
    public void startActivity(Intent intent) {
        BrowserHostHelper.startActivity(this, intent);
    }

    /**
     * Must be called for onStateChanged to receive events; without it, the caller has to handle
     * resume, pause and release.
     */
    public void bindLifecycle(LifecycleOwner owner) {
        owner.getLifecycle().addObserver(this);
    }
}
