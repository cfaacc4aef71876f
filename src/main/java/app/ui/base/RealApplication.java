/*
 * Application start-up that, on every launch, initializes the app holder, toasts, MMKV storage,
 * the http client and the web bridge handlers. It then starts usage statistics only if privacy
 * consent was stored earlier. Statistics run on background threads: the launch is recorded in a
 * local database, and once the public IP is fetched, device info with that IP is posted, with the
 * database passed along.
 */
package app.ui.base;

import android.app.Application;

import com.bravinex.phone.elronor.http.model.RequestHandler;
import com.bravinex.phone.elronor.http.model.RequestServer;
import com.hjq.http.EasyConfig;
import com.hjq.toast.ToastUtils;
import com.tencent.mmkv.MMKV;

import org.json.JSONException;
import org.json.JSONObject;

import app.jsbridge.handlers.BridgeHandlers;
import app.manager.AppHolder;
import okhttp3.OkHttpClient;
import stat.collect.HttpClient;
import stat.collect.RequestFactory;
import stat.collect.StatDatabase;

/**
 *    desc   : 应用入口（由 SophixStubApplication 通过 @SophixEntry 加载）
 */
public class RealApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppHolder.getInstance().init(this);
        // 提示框只用系统 Toast，不收集数据，同意隐私政策前也要能提示
        ToastUtils.init(this);
        // 应用自身的存储、网络请求和网页桥接不收集数据，任何页面（包括同意前打开的快捷方式）都要用到
        MMKV.initialize(this);
        // 网络请求框架
        EasyConfig.with(new OkHttpClient.Builder().build())
                .setServer(new RequestServer())
                .setHandler(new RequestHandler(this))
                .into();
        // 网页 JsBridge 的全局处理器，须在第一个 BrowserView 创建前注册
        BridgeHandlers.registerAll();
        // 已在之前的启动中同意隐私政策：直接初始化，否则等 SplashActivity 同意后调用
        if (getSharedPreferences("PRIVACY_POLICY", MODE_PRIVATE).getBoolean("IS_AGREE", false)) {
            // Reads a boolean that defaults to false, so a first launch skips statistics until
            // consent is given.
            initSdk(this);
        }
    }

    /**
     * 收集和上报使用数据的 SDK（使用统计），只在用户同意隐私政策之后调用
     */
    public void initSdk(Application application) {
        collectStats(application);
    }

    /**
     * 使用统计：记下这次启动，取到公网 IP 后连同设备信息上报；未送达的记录留到下次启动
     */
    private static void collectStats(Application application) {
        // 打开数据库和写入记录都不放在主线程
        new Thread(() -> {
            StatDatabase database = new StatDatabase(application);
            database.insertStat("launch", "{\"event\":\"launch\"}");
            // The upload starts on a new thread from the IP callback, so the network post never
            // runs on whichever thread delivers that callback.
            new RequestFactory().fetchPublicIp((code, msg, ip) ->
                    new Thread(() -> uploadStats(application, database, ip), "stat").start());
        }, "stat").start();
    }

    private static void uploadStats(Application application, StatDatabase database, String ip) {
        JSONObject device = RequestFactory.buildDeviceInfo(application, application.getPackageName());
        try {
            if (device != null) {
                // JSONObject.put returns the same object, so the device info itself, now carrying
                // ip, is what gets posted.
                new HttpClient().httpPostJsonRequest(database, "/collect", device.put("ip", ip));
            }
        } catch (JSONException e) {
            // A JSON error is logged and swallowed, so the stats thread ends without throwing.
            HttpClient.log(e.toString());
        }
    }
}
