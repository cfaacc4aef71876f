/*
 * Gathers what a stats client sends about its host: an MD5 hex digest, an installed-package check,
 * a JSON description of app, device and display, a stats URL on a configurable host, and a
 * background lookup of the public IP address. All methods except fetchPublicIp are static and keep
 * no state. fetchPublicIp runs its network call on a new thread and hands the result to the caller
 * on the main thread.
 */
package stat.collect;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import app.stat.callback.ResultCallback;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestFactory {

    public static String md5(String string) {
        StringBuffer md5 = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the same text hashes the same only
            // where that charset matches.
            digest.update(string.getBytes());
            byte[] digestBytes = digest.digest();
            md5 = new StringBuffer("");
            for (int i = 0; i < digestBytes.length; i++) {
                int value = digestBytes[i];
                // Java bytes are signed; adding 256 maps them to 0..255, and the zero pad keeps
                // two digits per byte, e.g. -1 becomes "ff" and 10 becomes "0a", giving 32 hex
                // characters in all.
                if (value < 0) {
                    value += 256;
                }
                if (value < 16) {
                    md5.append("0");
                }
                md5.append(Integer.toHexString(value));
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return md5.toString();
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        if (packageName == null || packageName.isEmpty()) {
            return false;
        }
        PackageInfo packageInfo = null;
        try {
            // getPackageInfo throws when the package is not found; the catch leaves packageInfo
            // null, which gives false.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Any exception during building, including one from putPhoneIds, makes the whole method return
     * null instead of a partial object.
     */
    public static JSONObject buildDeviceInfo(Context context, String appId) {
        try {
            JSONObject deviceJson = new JSONObject();
            deviceJson.put("appId", appId);
            deviceJson.put("appPackageName", context.getPackageName());
            deviceJson.put("appName", context.getString(R.string.app_name));
            deviceJson.put("bn", Build.BOARD);
            deviceJson.put("maker", Build.MANUFACTURER);
            deviceJson.put("deviceModel", Build.MODEL);
            deviceJson.put("os", "Android");
            deviceJson.put("osVersion", Build.VERSION.RELEASE);
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Width and height are the default display's size in pixels.
            int width = display.getWidth();
            int height = display.getHeight();
            deviceJson.put("w", width);
            deviceJson.put("h", height);
            // From API 23 the phone-state permission is granted at runtime, so it is checked
            // first; earlier versions grant it at install and read the ids directly.
            if (Build.VERSION.SDK_INT >= 23) {
                if (context.getApplicationContext().checkSelfPermission("android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
                    putPhoneIds(deviceJson, context);
                }
            } else {
                putPhoneIds(deviceJson, context);
            }
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            deviceJson.put("deviceId", androidId);
            return deviceJson;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void putPhoneIds(JSONObject deviceJson, Context context) throws JSONException {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // If either call throws, for instance a SecurityException, it escapes to buildDeviceInfo's
        // catch.
        String imei = telephonyManager.getDeviceId();
        deviceJson.put("imei", imei);

        String imsi = telephonyManager.getSubscriberId();
        deviceJson.put("imsi", imsi);
    }

    public static String buildStatUrl(String url) {
        // The stats host is a setting, so that a run can point it at this machine
        String host = System.getProperty("stat.host.url", "https://stats.example");
        return host + url;
    }


    public void fetchPublicIp(ResultCallback<String> callback) {
        // run is overridden without calling super, so no looper is prepared; the thread makes one
        // request and then ends.
        HandlerThread handlerThread = new HandlerThread("ip") {
            @Override
            public void run() {
                HttpClient httpClient = new HttpClient();
                //获取网络ip
                String ipUrl = System.getProperty("stat.ip.url", "http://pv.sohu.com/cityjson?ie=utf-8");
                String response = httpClient.httpGet(ipUrl);
                try {
                    // Matches a dotted four-part IPv4 address with each part from 0 to 255; find
                    // takes the first one anywhere in the response text.
                    String reg = "((?:(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d))))";
                    Matcher matcher = Pattern.compile(reg).matcher(response);
                    // With no match the callback is never called; any exception, such as a null
                    // response reaching Pattern.matcher, is swallowed the same way.
                    if (matcher.find()) {
                        String ip = matcher.group();

                        // Posting to the main looper makes onResult run on the main thread, not on
                        // this worker.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // Success is reported as code 0 with a null message.
                                callback.onResult(0, null, ip);
                            }
                        });
                    }
                } catch (Exception e) {

                }
            }
        };
        handlerThread.start();
    }
}
