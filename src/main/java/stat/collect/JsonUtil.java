/*
 * Static helpers for two jobs: encoding and decoding URL text, and reading typed values from an
 * org.json JSONObject without throwing. Each typed getter checks for a null object and a missing
 * or JSON-null key first, then swallows JSONException, so a bad value yields 0, false or the
 * caller's default. The string getters return null when the value is absent. Two regex checks
 * classify numeric strings.
 */
package stat.collect;

import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    public static boolean isValidString(String value) {
        // The trim applies only to the blank test, so "  " and "null" give false, but " null"
        // gives true.
        return value != null && !"".equals(value.trim()) && !"null".equals(value);
    }

    /**
     * 对URL参数中的String进行URL解码
     * 
     * @param str
     *            要解码的string
     * @return
     */
    public static String urlDecode(String str) {
        String url = "";
        try {
            // URLDecoder turns "+" into a space, so "a+b%20c" becomes "a b c"; the empty string is
            // returned only if UTF-8 is reported unsupported.
            url = URLDecoder.decode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * 对URL进行解码
     * 
     * @param str
     * @return
     */
    public static String uriDecode(String str) {
        if (!TextUtils.isEmpty(str)) {
            // Uri.decode leaves "+" as is, unlike urlDecode; null and empty input are returned
            // unchanged.
            return Uri.decode(str);
        } else {
            return str;
        }
    }

    public static String decodeHtmlUrl(String url) {
        String decodeUrl = url;
        try {
            // fromHtml runs twice so double-escaped entities unwind: "&amp;amp;" becomes "&amp;"
            // and then "&".
            String replacedUrl = Html.fromHtml(url).toString();
            // URLEncoder.encode("%") gives "%25", so every "%" is doubled up before decoding and
            // survives it; the decode step then only turns "+" into spaces, e.g. "a%20b+c" ends as
            // "a%20b c".
            decodeUrl = Html.fromHtml(replacedUrl).toString().replaceAll("%", URLEncoder.encode("%"));
            decodeUrl = URLDecoder.decode(decodeUrl, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // On failure the untouched input is returned rather than a half-decoded string.
            decodeUrl = url;
        }
        return decodeUrl;
    }

    /**
     * 对URL参数中的String进行UTF-8编码
     * 
     * @param str
     *            要编码的string
     * @return
     */
    public static String urlEncode(String str) {
        if (str != null) {
            try {
                // Form encoding turns spaces into "+", e.g. "a b" becomes "a+b"; null, or a failed
                // encode, returns the input as given.
                str = URLEncoder.encode(str, "utf-8");
            } catch (UnsupportedEncodingException e) {
            }
        }
        return str;
    }

    /**
     * 中文编码,utf-8
     * 
     * @param url
     * @return
     */
    public static String uriEncode(String url) {
        if (url != null) {
            // Uri.encode writes spaces as "%20", so "a b" becomes "a%20b"; null passes through.
            url = Uri.encode(url, "utf-8");
        }
        return url;
    }

    /**
     * 获取JSONObject中boolean类型的值
     * 
     * @param jsonObj
     *            包含该值的JSONObject对象
     * @param key
     *            属性的key
     * @return
     */
    public static boolean getBoolean(JSONObject jsonObj, String key) {
        boolean result = false;
        // An absent key, JSON null or a value getBoolean cannot read all give false.
        if (jsonObj != null && jsonObj.isNull(key) == false) {
            try {
                result = jsonObj.getBoolean(key);
            } catch (JSONException e) {
            }
        }
        return result;
    }

    /** 判断是否是浮点数字，如果是的话返回true，否则返回false */
    public static boolean isDecimal(String numString) {
        Pattern pattern = Pattern.compile("\\d+\\.\\d+");
        // Prefixing "" turns null into "null", which fails the match instead of throwing. Digits
        // are needed on both sides of the dot: "3.14" matches, while ".5", "3." and "-1.0" do not.
        Matcher matcher = pattern.matcher("" + numString);
        return matcher.matches();
    }

    /**
     * 获取JSONObject中浮点类型值
     * 
     * @param jsonObj
     *            包含该值的JSONObject对象
     * @param key
     *            属性的key
     * @return
     */
    public static double getDouble(JSONObject jsonObj, String key) {
        double result = 0;
        if (jsonObj != null && jsonObj.isNull(key) == false) {
            try {
                result = jsonObj.getDouble(key);
            } catch (JSONException e) {
            }
        }
        return result;
    }

    /**
     * 获取JSONObject中Int类型的值
     * 
     * @param jsonObj
     *            包含该值的JSONObject对象
     * @param key
     *            属性的key
     * @return
     */
    public static int getInt(JSONObject jsonObj, String key) {
        int result = 0;
        if (jsonObj != null && jsonObj.isNull(key) == false) {
            // getInt coerces numbers, so a stored 3.9 reads as 3; text that is not a number is
            // caught and gives 0.
            try {
                result = jsonObj.getInt(key);
            } catch (JSONException e) {
            }
        }
        return result;
    }

    /**
     * 获取JSONObject中Int类型的值，不存在或者该属性不是一个正确的Int类型时返回默认值
     * 
     * @param jsonObj
     *            包含该值的JSONObject对象
     * @param key
     *            属性的key
     * @param defaultValue
     *            默认值
     * @return
     */
    public static int getIntOrDefault(JSONObject jsonObj, String key, int defaultValue) {
        int result = defaultValue;
        if (jsonObj != null && jsonObj.isNull(key) == false) {
            try {
                // Every failure path leaves defaultValue in place, e.g. {"n":"abc"} with default 5
                // returns 5.
                result = jsonObj.getInt(key);
            } catch (JSONException e) {
            }
        }
        return result;
    }

    /**
     * 获取JSONObject中Long类型的值
     * 
     * @param jsonObj
     *            包含该值的JSONObject对象
     * @param key
     *            属性的key
     * @return
     */
    public static long getLong(JSONObject jsonObj, String key) {
        long result = 0;
        if (jsonObj != null && jsonObj.isNull(key) == false) {
            try {
                result = jsonObj.getLong(key);
            } catch (JSONException e) {
            }
        }
        return result;
    }

    /** 判断是否是整型数字，如果是的话返回true，否则返回false */
    public static boolean isDigits(String numString) {
        // The star allows zero digits, so "" matches while "null" (from a null input) and "-3" do
        // not.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher matcher = pattern.matcher("" + numString);
        return matcher.matches();
    }

    public static String getString(JSONObject json, String key) throws JSONException {
        // Same result as getStringOrNull, including null for an absent key.
        return getStringOrNull(json, key);
    }

    public static String getStringOrNull(JSONObject json, String key) throws JSONException {
        String value = null;
        // A present value is returned as getString renders it, so a number 7 comes back as "7".
        if (json != null && json.isNull(key) == false) {
            value = json.getString(key);
        }
        return value;
    }

}
