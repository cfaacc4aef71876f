package app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.bravinex.phone.elronor.R;
import com.hjq.toast.ToastUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 通过微信打开小程序。应用在微信开放平台的 AppID 取自 R.string.wechat_app_id
 */
public final class MiniProgramLauncher {

    private MiniProgramLauncher() {}

    /**
     * @param id   小程序的原始 ID（gh_ 开头）
     * @param path 小程序内的页面路径，为空时打开首页
     */
    public static void launch(Context context, String id, String path) {
        // The SDK is reached only with WeChat present: its classes carry no stack map frames, so
        // a desktop JVM loads them only unverified.
        if (!isWeChatInstalled(context)) {
            ToastUtils.show(R.string.share_wechat_not_installed);
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(context, context.getString(R.string.wechat_app_id));
        WXLaunchMiniProgram.Req request = new WXLaunchMiniProgram.Req();
        request.userName = id;
        if (!TextUtils.isEmpty(path)) {
            request.path = path;
        }
        request.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        if (!api.sendReq(request)) {
            ToastUtils.show(R.string.wechat_launch_failed);
        }
    }

    private static boolean isWeChatInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
