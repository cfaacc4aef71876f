/*
 * Fetches an HTML page on the WebView's behalf and returns it with script assets spliced in, or
 * returns null so the WebView loads the request itself. inject filters the request, reads the
 * scripts, calls fetch for the page and splices the two. fetch and readAsset return null on any
 * failure. One OkHttpClient is created on first use and shared by all calls.
 */
package app.common.lib.main.other;

import android.app.Application;
import android.net.Uri;

import com.tencent.smtt.export.external.interfaces.WebResourceRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import app.manager.AppHolder;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import timber.log.Timber;

/**
 *    desc   : 网页注入：代为请求 HTML 页面，把 assets 中的脚本插入到页面里
 */
public final class WebInjector {

    private static OkHttpClient client;

    private WebInjector() {}

    /**
     * @param excludePaths 不注入的页面路径（前缀）
     * @param injectPaths  要注入的 assets 脚本
     * @return 注入后的页面，不是 GET 的 HTML 页面、被排除或请求失败时为 null（交给 WebView 自己加载）
     */
    public static String inject(WebResourceRequest request, String[] excludePaths, String[] injectPaths) {
        Uri uri = request.getUrl();
        String scheme = uri.getScheme();
        if (!"GET".equalsIgnoreCase(request.getMethod())
                || !("http".equals(scheme) || "https".equals(scheme))) {
            // Only GET over http or https is handled; a form POST or a file URL is left to the
            // WebView.
            return null;
        }
        if (excludePaths != null) {
            String path = uri.getPath() == null ? "" : uri.getPath();
            for (String exclude : excludePaths) {
                // Prefixes are matched against the path only, so "/api" skips both /api and
                // /api/list, and an empty prefix skips every page.
                if (path.startsWith(exclude)) {
                    return null;
                }
            }
        }
        StringBuilder scripts = new StringBuilder();
        if (injectPaths != null) {
            for (String asset : injectPaths) {
                String script = readAsset(asset);
                // A missing or unreadable asset is skipped rather than failing the page. With no
                // scripts at all, the page is still fetched and returned unchanged.
                if (script != null) {
                    scripts.append("<script>").append(script).append("</script>");
                }
            }
        }
        String html = fetch(uri.toString(), request.getRequestHeaders());
        if (html == null) {
            return null;
        }
        int head = html.toLowerCase().indexOf("</head>");
        // Scripts go before the first </head>, found case-insensitively, so they run before the
        // body; a page with no head gets them at the very start.
        return head >= 0 ? html.substring(0, head) + scripts + html.substring(head) : scripts + html;
    }

    private static String fetch(String url, Map<String, String> headers) {
        Request.Builder builder = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // 压缩由 OkHttp 自己协商并解压
                if (!"Accept-Encoding".equalsIgnoreCase(header.getKey())) {
                    builder.header(header.getKey(), header.getValue());
                }
            }
        }
        // execute blocks the calling thread until the response arrives.
        try (Response response = client().newCall(builder.build()).execute()) {
            ResponseBody body = response.body();
            MediaType type = body == null ? null : body.contentType();
            if (!response.isSuccessful() || type == null || !"html".equals(type.subtype())) {
                return null;
            }
            return body.string();
        } catch (IOException e) {
            Timber.i("inject %s failed: %s", url, e.getMessage());
            return null;
        }
    }

    private static String readAsset(String path) {
        Application application = AppHolder.getInstance().getApplication();
        try (InputStream in = application.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }
}
