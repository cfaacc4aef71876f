/*
 * Defines the names JavaScript uses to call native code and maps each one to a handler instance.
 * All of them are registered with the bridge singleton in one call. A name absent from the map has
 * no handler here.
 */
package app.jsbridge.handlers;

import com.smallbuer.jsbridge.core.Bridge;
import com.smallbuer.jsbridge.core.BridgeHandler;

import java.util.HashMap;
import java.util.Map;

public class BridgeHandlers {
    /**
     * These strings must match exactly what the page passes. Renaming one breaks that call from
     * JavaScript.
     */
    public static final String TOAST = "toast";
    public static final String PHOTO = "photo";
    public static final String REQUEST = "request";
    public static final String GET_USER_INFO = "getUserInfo";
    public static final String GOTO_LOGIN = "gotoLogin";
    public static final String START_WEB_VIEW = "startWebView";
    public static final String CLOSE_WEB_VIEW = "closeWebView";
    public static final String LAUNCH_WECHAT_MINI_PROGRAM = "launchWeChatMiniProgram";
    public static final String IMAGE_BROWSER = "imageBrowser";


    public static void registerAll() {
        // A HashMap keyed by name, so putting a duplicate key would replace the earlier handler.
        Map<String, BridgeHandler> handlers = new HashMap<>();
        handlers.put(TOAST, new ShowToastBridgeHandler());
        handlers.put(PHOTO, new ToastBridgeHandler());
        handlers.put(REQUEST, new RequestBridgeHandler());
        handlers.put(GET_USER_INFO, new UserInfoBridgeHandler());
        handlers.put(GOTO_LOGIN, new LoginBridgeHandler());
        handlers.put(START_WEB_VIEW, new StartWebViewBridgeHandler());
        handlers.put(CLOSE_WEB_VIEW, new CloseWebViewBridgeHandler());
        handlers.put(LAUNCH_WECHAT_MINI_PROGRAM, new WeChatMiniProgramBridgeHandler());
        handlers.put(IMAGE_BROWSER, new ImageBrowserBridgeHandler());

        // Registers the whole map at once, after every entry is in place.
        Bridge.INSTANCE.registerHandler(handlers);
    }
}
